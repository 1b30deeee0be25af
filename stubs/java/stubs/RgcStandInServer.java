// Stand-in for the RGC web service, the quiz provider and the feedback receiver, which can't be
// had here: one small HTTP server on this machine that serves from a data folder (stubs/data).
// Every request needs Basic auth as user "client" with the app's password.
//   POST /rgc/ws    <synchReq>: answers a <synchResp> with contents/<ID>.xml of each requested id;
//                   <registerReq>: registers the client and answers <registerResp clientId="N"/>.
//   GET  /quiz?qid=Q&instv=V   quiz/Q.xml when its version (second line) is newer than V, else
//                   an empty body.
//   GET  /res/NAME  the file res/NAME.
//   POST /feedback  stores the form (name, email, subject, message) as a line in the feedback file.
// In content files, ${base} stands for this server's address.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class RgcStandInServer implements HttpHandler {
    public static final int PORT = 8765;
    public static final String PASSWORD = "WEBSERVICE_PASSWORD_PLACEHOLDER";

    /** Each request as "METHOD uri", for a look at what the app asked. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final File data;
    private final File feedbackFile;
    private final String auth;
    private final AtomicInteger nextClientId = new AtomicInteger(1);

    public RgcStandInServer(int port, File data, File feedbackFile) throws IOException {
        this.data = data;
        this.feedbackFile = feedbackFile;
        auth = "Basic " + Base64.getEncoder().encodeToString(("client:" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "unauthorized".getBytes());
            } else if (path.equals("/rgc/ws")) {
                webService(ex, body);
            } else if (path.equals("/quiz")) {
                quiz(ex, query(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/res/") && new File(data, path.substring(1)).isFile()) {
                send(ex, 200, Files.readAllBytes(new File(data, path.substring(1)).toPath()));
            } else if (path.equals("/feedback") && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
                try (Writer w = new FileWriter(feedbackFile, StandardCharsets.UTF_8, true)) {
                    w.write("name=" + form.get("name") + "|email=" + form.get("email") + "|subject=" + form.get("subject")
                            + "|message=" + form.get("message") + "\n");
                }
                send(ex, 200, "ok".getBytes());
            } else {
                send(ex, 404, "not found".getBytes());
            }
        } catch (Exception e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void webService(HttpExchange ex, byte[] body) throws Exception {
        Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        StringBuilder answer = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if ("registerReq".equals(req.getTagName())) {
            answer.append("<registerResp clientId=\"").append(nextClientId.getAndIncrement()).append("\"/>");
        } else if ("synchReq".equals(req.getTagName())) {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            answer.append("<synchResp>\n");
            NodeList ids = req.getElementsByTagName("content");
            for (int i = 0; i < ids.getLength(); i++) {
                File f = new File(data, "contents/" + ((Element) ids.item(i)).getAttribute("id") + ".xml");
                if (f.isFile()) {
                    answer.append(Files.readString(f.toPath()).replace("${base}", base));
                }
            }
            answer.append("</synchResp>");
        } else {
            send(ex, 400, "unknown request".getBytes());
            return;
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void quiz(HttpExchange ex, Map<String, String> q) throws IOException {
        File f = new File(data, "quiz/" + new File(q.get("qid")).getName() + ".xml");
        byte[] answer = new byte[0];
        if (f.isFile()) {
            String second = Files.readAllLines(f.toPath()).get(1);
            int version = Integer.parseInt(second.replaceAll(".*version=\"(\\d+)\".*", "$1"));
            if (version > Integer.parseInt(q.get("instv"))) {
                answer = Files.readAllBytes(f.toPath());
            }
        }
        send(ex, 200, answer);
    }

    private static Map<String, String> query(String s) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [port [data folder [feedback file]]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        File feedback = new File(args.length > 2 ? args[2] : "target/feedback.txt");
        new RgcStandInServer(port, data, feedback);
        System.out.println("RGC stand-in server on http://127.0.0.1:" + port + " serving " + data.getAbsolutePath());
    }
}
