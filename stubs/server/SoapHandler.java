// Part of the stand-in servers (see StubServer): the sign-in service's five SOAP 1.1 calls, read
// by namespace and local name. Authenticate checks the app's credentials and issues a token; every
// other call needs the app's AuthorizationToken header. WebLogin answers a new GUID for a right
// password and the all-zero GUID otherwise; WebValidate answers the customer key of the account a
// GUID was issued to (no result for one without a customer record); GetWebLoginByAapId maps an AAP
// id to the user name; GetUserProductAccess lists the products granted to the account (none unless
// a test granted them). Faults come as HTTP 500.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

final class SoapHandler implements HttpHandler {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS = "http://www.avectra.com/2005/";
    private static final String APP_USER = "APP_USERNAME_PLACEHOLDER";
    private static final String APP_PASSWORD = "APP_PASSWORD_PLACEHOLDER";
    private static final String INVALID_LOGIN_TOKEN = "00000000-0000-0000-0000-000000000000";

    private final Accounts accounts;
    private final Set<String> appTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Accounts.Account> loginTokens = new ConcurrentHashMap<>();

    SoapHandler(Accounts accounts) {
        this.accounts = accounts;
    }

    /** A SOAP fault with the given faultstring. */
    private static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String header = "";
        String reply;
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Fault("POST a SOAP 1.1 envelope");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element call = firstElement(child(request.getDocumentElement(), ENV, "Body"));
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            if (call == null || !NS.equals(call.getNamespaceURI()) || !action.equals(NS + call.getLocalName())) {
                throw new Fault("SOAPAction " + action + " does not match the body");
            }
            if (call.getLocalName().equals("Authenticate")) {
                String token = authenticate(call);
                header = "<AuthorizationToken xmlns=\"" + NS + "\">" + element("Token", token) + "</AuthorizationToken>";
                reply = "";
            } else {
                checkAppToken(request);
                reply = answer(call);
            }
            reply = "<" + call.getLocalName() + "Response xmlns=\"" + NS + "\">" + reply
                    + "</" + call.getLocalName() + "Response>";
        } catch (Fault | RuntimeException | SAXException | ParserConfigurationException e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode>" + element("faultstring", String.valueOf(e.getMessage()))
                    + "</soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\">"
                + (header.isEmpty() ? "" : "<soap:Header>" + header + "</soap:Header>")
                + "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String authenticate(Element call) throws Fault {
        if (!APP_USER.equals(text(call, "userName")) || !APP_PASSWORD.equals(text(call, "password"))) {
            throw new Fault("unknown app credentials");
        }
        String token = UUID.randomUUID().toString();
        appTokens.add(token);
        return token;
    }

    /** Accepts the app's "user;password" credentials or a token that Authenticate issued. */
    private void checkAppToken(Document request) throws Fault {
        Element header = child(request.getDocumentElement(), ENV, "Header");
        Element authorization = header == null ? null : child(header, NS, "AuthorizationToken");
        String token = authorization == null ? null : text(authorization, "Token");
        if (!(APP_USER + ";" + APP_PASSWORD).equals(token) && !appTokens.contains(token)) {
            throw new Fault("missing or unknown AuthorizationToken");
        }
    }

    private String answer(Element call) throws Fault {
        switch (call.getLocalName()) {
            case "WebLogin": {
                Accounts.Account account = accounts.byUser(text(call, "userLoginPlain"));
                String token = INVALID_LOGIN_TOKEN;
                if (account != null && account.password.equals(text(call, "passwordPlain"))) {
                    token = UUID.randomUUID().toString();
                    loginTokens.put(token, account);
                }
                return element("WebLoginResult", token);
            }
            case "WebValidate": {
                Accounts.Account account = loginTokens.get(String.valueOf(text(call, "authenticationToken")));
                if (account == null) throw new Fault("unknown authentication token");
                // "-" marks an account with no customer record: the answer has no result
                return account.customerKey.equals("-") ? "" : element("WebValidateResult", account.customerKey);
            }
            case "ExecuteMethod":
                return "<ExecuteMethodResult>" + executeMethod(text(call, "serviceName"), text(call, "methodName"),
                        parameters(call)) + "</ExecuteMethodResult>";
            default:
                throw new Fault("no such call: " + call.getLocalName());
        }
    }

    private String executeMethod(String service, String method, Map<String, String> parameters) throws Fault {
        if ("AAP.Service.NF.Account".equals(service) && "GetWebLoginByAapId".equals(method)) {
            Accounts.Account account = accounts.byAapId(parameters.get("aapid"));
            if (account == null) throw new Fault("no account with that AAP id");
            return "<Result>" + element("cst_web_login", account.user) + "</Result>";
        }
        if ("AAPUserProductAccessService".equals(service) && "GetUserProductAccess".equals(method)) {
            String customerKey = String.valueOf(parameters.get("ind_cst_key"));
            Accounts.Account account = accounts.byCustomerKey(customerKey);
            StringBuilder products = new StringBuilder();
            int count = 0;
            if (account != null) {
                for (String product : account.products) {
                    products.append("<Product>").append(element("ProductCode", product)).append("</Product>");
                    count++;
                }
            }
            return "<UserProductAccess>" + element("ind_cst_key", customerKey)
                    + element("vendor", String.valueOf(parameters.get("vendor")))
                    + element("status", account == null ? "unknown customer" : "ok")
                    + element("count", String.valueOf(count))
                    + (count == 0 ? "<Products/>" : "<Products>" + products + "</Products>") + "</UserProductAccess>";
        }
        throw new Fault("no such method: " + service + "/" + method);
    }

    /** The Name/Value pairs of the call's parameters/Parameter elements. */
    private static Map<String, String> parameters(Element call) {
        Map<String, String> values = new HashMap<>();
        NodeList list = call.getElementsByTagNameNS(NS, "Parameter");
        for (int i = 0; i < list.getLength(); i++) {
            Element parameter = (Element) list.item(i);
            values.put(text(parameter, "Name"), text(parameter, "Value"));
        }
        return values;
    }

    private static Element child(Element parent, String namespace, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    /** The text of the parent's child element in the service namespace, or null when there is none. */
    private static String text(Element parent, String name) {
        Element child = child(parent, NS, name);
        return child == null ? null : child.getTextContent();
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + ">";
    }
}
