// Stand-in for the maker's server (ad timings, more-apps list and icons): a small HTTP server on
// this machine that serves the files in stubs/server/data (or a given folder) by path, ignoring the query string.
// The app's ads_timer_url and more_apps_url point at it (localhost:8765).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandInServer {
    public static final int PORT = 8765;
    private static HttpServer server;

    private StandInServer() {
    }

    /** (Re)starts the server on the files in stubs/server/data. */
    public static void start() throws IOException {
        start(Paths.get("stubs/server/data"));
    }

    /** (Re)starts the server on the files in the given folder. */
    public static synchronized void start(Path folder) throws IOException {
        stop();
        Path data = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(data) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Stops the server, so that requests to it fail. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
