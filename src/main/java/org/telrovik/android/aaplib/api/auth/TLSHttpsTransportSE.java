/*
 * Supplies a ksoap2 HTTPS transport whose connections send a keep-alive header and use the TLS 1.2
 * socket factory. AuthService picks it on API level 19 and below.
 */
package org.telrovik.android.aaplib.api.auth;

import java.io.IOException;

import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsServiceConnectionSEIgnoringConnectionClose;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class TLSHttpsTransportSE extends HttpsTransportSE {

    public TLSHttpsTransportSE(String host, int port, String file, int timeout){
        super(host,port,file,timeout);
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {
        // Each call builds a fresh connection from the inherited host, port, file and timeout,
        // using the variant that ignores connection-close.
        ServiceConnection con = new HttpsServiceConnectionSEIgnoringConnectionClose(host, port, file, timeout);
        con.setRequestProperty("Connection", "keep-alive"); // <- Add an entry to the http header
        // Use the TLS 1.2 socket factory for the connection
        ((HttpsServiceConnectionSE)con)
                .setSSLSocketFactory(new Tls12SocketFactory());


        return con;
    }

}
