// Stand-in for the servers the app calls (a real one is not to be reached from here): one process
// on 127.0.0.1:443 over TLS (key and certificate in stub.p12, for the server names in stubs/hosts)
// with the sign-in service's SOAP calls (SoapHandler) on the path the app posts to and the content
// API replacement (ContentHandler) under /v4/ApiService/, and a plain HTTP server on
// localhost:IMAGE_PORT that serves the images of the day in images/ by file name.
// Build and start from the project root, as root for port 443:
//   javac -d target/stub-server stubs/server/*.java && java -cp target/stub-server StubServer
// (mvn builds it into target/stub-server too). Prints one line once it listens; stop it with a signal.
// Only tests send POST /stub/grant?user=NAME&product=CODE, which grants a product to an account until
// the process ends; nothing else grants products. Tests also send POST /stub/revise (ContentHandler).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final Path DIR = Paths.get("stubs", "server");
    static final int IMAGE_PORT = 8080;
    private static final char[] KEYSTORE_PASSWORD = "stubpass".toCharArray();

    public static void main(String[] args) throws Exception {
        Accounts accounts = Accounts.read(DIR.resolve("accounts.txt"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(DIR.resolve("stub.p12"))));
        server.createContext("/xweb/secure/netForumXML.asmx", new SoapHandler(accounts));
        server.createContext("/v4/ApiService/", new ContentHandler(accounts));
        server.createContext("/stub/grant", exchange -> grant(exchange, accounts));
        server.createContext("/stub/revise", ContentHandler::revise);
        server.setExecutor(Executors.newCachedThreadPool());
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), IMAGE_PORT), 0);
        images.createContext("/", StubServer::image);
        images.setExecutor(Executors.newCachedThreadPool());
        images.start();
        server.start();
        System.out.println("StubServer listening on https://127.0.0.1:443");
        System.out.flush();
    }

    private static SSLContext tls(Path keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void grant(HttpExchange exchange, Accounts accounts) throws IOException {
        Map<String, String> query = query(exchange);
        Accounts.Account account = accounts.byUser(query.get("user"));
        int status = !"POST".equals(exchange.getRequestMethod()) ? 405
                : account == null || query.get("product") == null ? 404 : 204;
        if (status == 204) account.products.add(query.get("product"));
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** GET /NAME: the .png or .jpeg file NAME of ContentHandler.IMAGES, else 404. */
    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Path file = ContentHandler.IMAGES.resolve(name);
        boolean found = "GET".equals(exchange.getRequestMethod()) && name.matches("[\\w-]+(\\.[\\w-]+)*\\.(png|jpeg)")
                && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The decoded name=value pairs of the request's query. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return values;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
