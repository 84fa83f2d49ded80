package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the stations sync server, which can't be had here: on this machine's loopback it
 * answers GET /sync with the station list in the JSON file it is given, read at each request.
 */
public class StationsServer {

    private final HttpServer mServer;

    /** Port 0 takes any free port. */
    public StationsServer(Path stations, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/sync", exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals("/sync");
            // The file is read again at each request, so edits show at the next sync. Any other
            // method, or a longer path under /sync, gets an empty 404.
            byte[] body = found ? Files.readAllBytes(stations) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    /** The address to give the app as its endpoint. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }
}
