// Stand-in for the tracking server: POST /api/sms/peykdata with a token header and a JSON list of
// points. With both it prints each point and answers {"ok":true}, else {"ok":false}.
// Start: java -cp target/classes:<gson jar> tracking.TrackingServer [port], on 127.0.0.1 (1515).
package tracking;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class TrackingServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1515;
        HttpServer server = start(new InetSocketAddress("127.0.0.1", port), System.out);
        System.out.println("tracking server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(InetSocketAddress address, PrintStream out) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/api/sms/peykdata", exchange -> answer(exchange, out));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, PrintStream out) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonElement body;
        try {
            body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            body = null;
        }
        boolean ok = "POST".equals(exchange.getRequestMethod()) && token != null && !token.isEmpty()
                && body != null && body.isJsonArray();
        if (ok) {
            JsonArray points = body.getAsJsonArray();
            for (JsonElement point : points) {
                out.println("token " + token + ": " + point);
            }
        }
        byte[] answer = ("{\"ok\":" + ok + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(answer);
        }
    }
}
