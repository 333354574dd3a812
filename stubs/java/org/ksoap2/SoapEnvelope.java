// Replacement for ksoap2-android's SoapEnvelope (the library is served by no registry here), written
// from its callers in AuthService and TLSHttpsTransportSE: a SOAP 1.1 envelope whose headers are
// kxml2 kdom elements; SoapSerializationEnvelope writes and reads the body.
package org.ksoap2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Element[] headerOut;
    public Element[] headerIn;
    public Object bodyIn;

    protected SoapEnvelope(int version) {
        if (version != VER11) throw new IllegalArgumentException("only SOAP 1.1 is supported");
        this.version = version;
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Reads the first Body child; the parser is at its start tag and is left at its end tag. */
    protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) header.write(writer);
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads a reply envelope; a SOAP Fault in the body throws. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        List<Element> headers = new ArrayList<Element>();
        if (ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            int type = parser.nextTag();
            while (type == XmlPullParser.START_TAG) {
                Element header = new Element();
                header.parse(parser); // leaves the parser past the header's end tag
                headers.add(header);
                type = parser.getEventType();
                if (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG) type = parser.nextTag();
            }
            parser.nextTag();
        }
        headerIn = headers.toArray(new Element[0]);
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            String fault = "";
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                    fault = parser.nextText();
                    break;
                }
            }
            throw new IOException("SOAP fault: " + fault);
        }
        bodyIn = parseBody(parser);
    }
}
