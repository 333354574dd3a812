// Replacement for ksoap2-android's HttpsServiceConnectionSEIgnoringConnectionClose (see
// org.ksoap2.SoapEnvelope): drops the transport's "Connection: close" so that a keep-alive set by
// the caller stands.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpsServiceConnectionSEIgnoringConnectionClose extends HttpsServiceConnectionSE {

    public HttpsServiceConnectionSEIgnoringConnectionClose(String host, int port, String file, int timeout)
            throws IOException {
        super(host, port, file, timeout);
    }

    @Override
    public void setRequestProperty(String key, String value) throws IOException {
        if (!("Connection".equalsIgnoreCase(key) && "close".equalsIgnoreCase(value))) {
            super.setRequestProperty(key, value);
        }
    }
}
