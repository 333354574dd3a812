// Replacement for ksoap2-android's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope): writes
// the body object as nested elements and reads the reply's first Body child back into SoapObjects
// (an element with child elements, or none at all) and SoapPrimitives (an element with text).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When false, each text property carries an xsi:type attribute. */
    public boolean implicitTypes;
    /** When true, properties are written in their object's namespace, else in no namespace. */
    public boolean dotNet;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The first property of the reply's body object. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut != null) writeObject(writer, bodyOut);
    }

    private void writeObject(XmlSerializer writer, SoapObject object) throws IOException {
        if (dotNet) writer.setPrefix("", object.getNamespace());
        writer.startTag(object.getNamespace(), object.getName());
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(writer, (SoapObject) value);
                continue;
            }
            String namespace = dotNet ? object.getNamespace() : "";
            writer.startTag(namespace, object.getPropertyName(i));
            if (!implicitTypes) writer.attribute(XSI, "type", "d:string");
            if (value != null) writer.text(value.toString());
            writer.endTag(namespace, object.getPropertyName(i));
        }
        writer.endTag(object.getNamespace(), object.getName());
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(namespace, name);
                object.addProperty(parser.getName(), parseBody(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object == null && text.length() > 0) return new SoapPrimitive(namespace, name, text.toString());
        return object != null ? object : new SoapObject(namespace, name);
    }
}
