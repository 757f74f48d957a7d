// Stand-in for the club's member server (ShapeAppMemberInterface.asmx and the files it serves),
// which can't be had here: plain Java on 127.0.0.1. It reads the SOAP method and its parameters
// from each POST and answers in the .NET DataSet form that the app's callers parse. Its data comes
// from the XML files in stubs/member-service/data (each element a row of the table it is named
// after, its attributes the columns) and is kept in memory: calls that change something change
// it. GET serves the files in stubs/member-service/files (images, pages, videos). A club is the
// first segment of the request path ("/north/m/ShapeAppMemberInterface.asmx"), and a call that names
// one knows only that club's members; "{base}" in the data stands for this server's address.
package memberservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MemberService {

    /** The classes whose static methods answer the SOAP methods of the same name. */
    private static final Class<?>[] METHODS = {Core.class, Home.class, Classes.class, Training.class, Stations.class,
            Purchase.class, Series.class, Billing.class, Videos.class, Media.class};

    static final File HOME = new File(System.getProperty("member.home", "stubs/member-service"));

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** The methods called, in order, as a server's log keeps them. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The payment stand-in: card payments are declined unless a test sets this. */
    public volatile boolean approvePayments;

    public static MemberService start(int port) throws IOException {
        return new MemberService(port);
    }

    private MemberService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File[] files = new File(HOME, "data").listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(files);
        for (File file : files) {
            load(file);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** This server's address, http://127.0.0.1:port. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of the table whose column holds the value. */
    public synchronized List<Map<String, String>> rows(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row of the table whose column holds the value, or null. */
    public Map<String, String> row(String table, String column, String value) {
        List<Map<String, String>> found = rows(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            XMLStreamReader xml = XMLInputFactory.newInstance().createXMLStreamReader(in);
            int depth = 0;
            while (xml.hasNext()) {
                int event = xml.next();
                if (event == XMLStreamConstants.START_ELEMENT && ++depth == 2) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < xml.getAttributeCount(); i++) {
                        row.put(xml.getAttributeLocalName(i), xml.getAttributeValue(i).replace("{base}", base()));
                    }
                    table(xml.getLocalName()).add(row);
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    depth--;
                }
            }
        } catch (Exception e) {
            throw new IOException("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(new File(HOME, "files"), path.substring(path.lastIndexOf('/') + 1));
            if (path.contains("/files/") && file.isFile()) {
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String method = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element call = firstElement(envelope.getElementsByTagNameNS("*", "Body").item(0));
            method = call.getLocalName();
            // As an .asmx service does, the SOAPAction header names the method the body calls.
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            // Only the ending of SOAPAction is checked here, so any namespace before the method
            // name passes. An .asmx service routes on the whole header, namespace and method
            // together, and rejects a namespace it doesn't have.
            if (!action.endsWith("/" + method)) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String[] segments = path.split("/");
            String club = segments.length > 2 && !segments[1].equals("m") && !segments[1].equals("externalapp") ? segments[1] : "";
            String result = dispatch(new Call(this, method, params, club));
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>" + result
                    + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
            send(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Server</faultcode><faultstring>" + Reply.escape(method + ": " + e) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            send(exchange, 500, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String dispatch(Call call) throws Exception {
        synchronized (this) {
            calls.add(call.method);
        }
        for (Class<?> methods : METHODS) {
            for (Method m : methods.getDeclaredMethods()) {
                if (m.getName().equals(call.method)) {
                    try {
                        synchronized (this) {
                            return (String) m.invoke(null, call);
                        }
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
        throw new IllegalArgumentException("Server did not recognize the method " + call.method);
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: java memberservice.MemberService [port]. */
    public static void main(String[] args) throws IOException {
        MemberService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("member service at " + service.base());
    }
}
