// A stand-in for the quiz helper's web service, written for running and testing the client; it is
// not the real service. It is reached as an HTTP proxy (the client's JVM runs with
// -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), so the host the client names does not
// matter. save.php stores a response under its query; processing.php answers a stored query.
// Nothing is saved. Run: java stubs/QuizServer.java [port]   (default 19130)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class QuizServer {
    static final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19130;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", QuizServer::handle);
        server.start();
        System.out.println("listening on " + port);
        System.out.flush();
    }

    /**
     * processing.php?query=Q: 200 with "<br/>" and the stored answer (the client keeps what follows
     * the last '<' and four more characters), 404 when none is stored. save.php?query=Q&response=R:
     * stores R under Q, 200 with "<ok> " and R (the client keeps what follows the last '>' and one
     * more character).
     */
    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int cut = pair.indexOf('=');
            if (cut > 0) params.put(pair.substring(0, cut), URLDecoder.decode(pair.substring(cut + 1), StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String reply = null;
        if (path.endsWith("/save.php") && params.containsKey("query") && params.containsKey("response")) {
            answers.put(params.get("query"), params.get("response"));
            reply = "<ok> " + params.get("response");
        } else if (path.endsWith("/processing.php") && answers.containsKey(params.get("query"))) {
            reply = "<br/>" + answers.get(params.get("query"));
        }
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
