/*
 * Stand-in, on 127.0.0.1, for two servers that can't be had here: the game's config server
 * (/moregame/<node> answers the show ids, /adscontrol the ad rates, as its caller gives them) and
 * vivo's order server (/vcoin/trade). Point Constants' settings at url(...) to use it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    private final HttpServer server;
    /** The status that the two config lists are answered with. */
    public volatile int status = 200;

    public StandInServer(final String showIds, final String rates) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moregame/", exchange -> answer(exchange, status, showIds));
        server.createContext("/adscontrol", exchange -> answer(exchange, status, rates));
        server.createContext("/vcoin/trade", this::trade);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** vivo's order server: an order that carries cpOrderNumber and signature gets respCode 200. */
    private void trade(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String json;
        if (form.containsKey("cpOrderNumber") && form.containsKey("signature")) {
            json = "{\"respCode\":\"200\",\"respMsg\":\"ok\",\"orderNumber\":\"" + UUID.randomUUID().toString().replace("-", "")
                    + "\",\"accessKey\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
        } else {
            json = "{\"respCode\":\"400\",\"respMsg\":\"missing cpOrderNumber or signature\"}";
        }
        answer(exchange, 200, json);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
