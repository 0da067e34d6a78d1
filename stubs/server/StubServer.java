// Stub server: stands in for the app's servers (the sticker/wallpaper/poster store behind StoreActivty
// and the offer API behind com.zenrono.mblibrary.network.AppSizer), doing their work on local files.
// Start: java stubs/server/StubServer.java <port> <dataDir>   (binds 127.0.0.1 only)
//   GET /app/store/<key>          JSON array of the URLs of the files in <dataDir>/store/<key>/
//   GET /app/files/<key>/<name>   the file <dataDir>/store/<key>/<name>
//   GET /app/api/getAppType?id=P  <dataDir>/offers/P.json, else {"result":"false"}
//   GET /app/                     a small page (the offers' webUrl)
// Each request is printed on stdout as "METHOD URI".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StubServer {

    public static void main(String[] args) throws IOException {
        final int port = Integer.parseInt(args[0]);
        final File data = new File(args[1]).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            try {
                String path = exchange.getRequestURI().getPath().substring("/app/".length());
                String query = exchange.getRequestURI().getQuery();
                if (path.startsWith("store/")) {
                    String key = path.substring("store/".length());
                    String[] names = inside(data, "store/" + key).list();
                    if (names == null) {
                        names = new String[0];
                    }
                    Arrays.sort(names);
                    StringBuilder json = new StringBuilder("[");
                    for (String name : names) {
                        json.append(json.length() > 1 ? "," : "").append('"')
                                .append("http://127.0.0.1:" + port + "/app/files/" + key + "/" + name).append('"');
                    }
                    send(exchange, 200, "application/json; charset=utf-8", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("files/")) {
                    File file = inside(data, "store/" + path.substring("files/".length()));
                    if (file.isFile()) {
                        send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                } else if (path.equals("api/getAppType")) {
                    String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
                    File offer = inside(data, "offers/" + id + ".json");
                    byte[] body = offer.isFile() ? Files.readAllBytes(offer.toPath())
                            : "{\"result\":\"false\"}".getBytes(StandardCharsets.UTF_8);
                    send(exchange, 200, "application/json; charset=utf-8", body);
                } else if (path.isEmpty()) {
                    send(exchange, 200, "text/html", "<html><body><h1>Offer page (stub server)</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + port + "/app/ serving " + data);
    }

    /** The file at relative path rel under data; a path leading outside data gives data/-missing-. */
    static File inside(File data, String rel) throws IOException {
        File file = new File(data, rel).getCanonicalFile();
        return file.toPath().startsWith(data.toPath()) ? file : new File(data, "-missing-");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
