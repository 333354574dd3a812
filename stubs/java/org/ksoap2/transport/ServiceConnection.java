// Replacement for ksoap2-android's ServiceConnection (see org.ksoap2.SoapEnvelope): one HTTP
// exchange that HttpsTransportSE posts a request through.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection {
    void setRequestProperty(String key, String value) throws IOException;

    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    InputStream openInputStream() throws IOException;

    void disconnect();
}
