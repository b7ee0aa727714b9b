// A plain stand-in for the remote stats server, which hands out device and user ids and tells the free
// count and the audit flag. It is no copy of that service: it only answers the app's one GET.
// Run it beside the app with: java stubs/StatsServer.java [port] [frees] [audited] (defaults 8765 3 1).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class StatsServer implements HttpHandler {
    private final AtomicLong lastId = new AtomicLong();
    private final int frees;
    private final int audited;
    private final HttpServer server;

    public StatsServer(int port, int frees, int audited) throws IOException {
        this.frees = frees;
        this.audited = audited;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    private long idFor(String value) {
        long id = 0L;
        try {
            id = Long.parseLong(value);
        } catch (NumberFormatException e) {
            // missing or not a number: a new id
        }
        return id > 0L ? id : this.lastId.incrementAndGet();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String body = "{\"kk_edev_id\":" + this.idFor(query.get("edev_id")) + ",\"kk_euser_id\":" + this.idFor(query.get("euser_id"))
                + ",\"kk_frees\":" + this.frees + ",\"kk_audited\":" + this.audited + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int frees = args.length > 1 ? Integer.parseInt(args[1]) : 3;
        int audited = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        new StatsServer(port, frees, audited);
        System.out.println("stats server stand-in on http://127.0.0.1:" + port + "/");
    }
}
