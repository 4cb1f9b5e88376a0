// Stand-in for the game's update server (not rebuilt here). It answers POST /version/updateItem
// with the JSON file given, and serves the files beside that file under /download/.
// Run: java stubs/update-server/UpdateServer.java [port] [answer.json]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path answer = Path.of(args.length > 1 ? args[1] : "stubs/update-server/update.json").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/version/updateItem", exchange -> {
            System.out.println("updateItem " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, Files.readAllBytes(answer), "application/json");
        });
        server.createContext("/download/", exchange -> {
            Path file = answer.resolveSibling(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            System.out.println("download " + file);
            if (Files.isRegularFile(file)) {
                reply(exchange, Files.readAllBytes(file), "application/vnd.android.package-archive");
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("update server on http://127.0.0.1:" + port + ", answering " + answer);
    }

    private static void reply(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
