// Replacement for ksoap2-android's SoapObject (see org.ksoap2.SoapEnvelope): an element with named
// properties, each a value written as text, a SoapPrimitive or a nested SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getName(), soapObject);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The named property's text, or "" for an element with no text or when there is none. */
    public String getPropertySafelyAsString(String name) {
        int index = names.indexOf(name);
        if (index < 0 || values.get(index) == null) return "";
        Object value = values.get(index);
        return value instanceof SoapObject ? "" : value.toString();
    }
}
