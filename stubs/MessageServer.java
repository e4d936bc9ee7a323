/*
 * Stand-in for the app's message server, which can't be reached from here. It takes what
 * appHasil.addMessage posts to Konfigurasi.URL_ADD: POST /restandroid/add with the form fields
 * sender, sender_type, message, create_date and update_date. Each post is kept as a row with a new
 * id; the row is printed and sent back as the answer.
 *
 * Run: java stubs/MessageServer.java [port]   (listens on 127.0.0.1, port 5700 unless given)
 */

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageServer {

    static final String[] FIELDS = {"sender", "sender_type", "message", "create_date", "update_date"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5700;
        List<Map<String, String>> rows = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/restandroid/add", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Map<String, String> row = new LinkedHashMap<>();
            synchronized (rows) {
                row.put("id", String.valueOf(rows.size() + 1));
                for (String field : FIELDS) {
                    row.put(field, form.get(field));
                }
                rows.add(row);
            }
            System.out.println(row);
            byte[] answer = row.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("Message server stand-in on http://127.0.0.1:" + port + "/restandroid/add");
    }
}
