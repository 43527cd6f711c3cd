// Stand-in for the app's config server and for the archive's metadata service, on loopback only.
// Run: java stubs/server/StubServer.java [port] [data dir]
//   POST (multipart form with "id" and "name") answers <data dir>/<id>.json;
//   GET /metadata/<id> answers <data dir>/metadata/<id>.json; GET /<path> answers <data dir>/<path>.
// A file that is not there answers 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern ID_FIELD =
            Pattern.compile("name=\"id\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("StubServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher id = ID_FIELD.matcher(body);
            if (id.find()) file = dir.resolve(id.group(1) + ".json");
        } else if (path.startsWith("/metadata/")) {
            file = dir.resolve("metadata").resolve(path.substring("/metadata/".length()) + ".json");
        } else {
            file = dir.resolve(path.substring(1));
        }
        byte[] reply = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply != null) out.write(reply);
        }
    }
}
