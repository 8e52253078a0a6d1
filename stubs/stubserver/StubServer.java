/*
 * Stand-in for the app's server, which can't be had: a small HTTP server with JSON bodies
 * (Jackson 1.9, the app's own value objects) on this machine. It answers only the calls that the
 * app makes, from the state it keeps: its own clock, and the expiry dates and build number that
 * it is given.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import lorvelor.externportal.entitet.rest.goodbye.Platform;
import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;

public class StubServer {

    /** One call: what it answers, or null for 404. */
    interface Route {
        Object answer(HttpExchange exchange) throws IOException;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    private volatile int buildNumber = 327;
    private volatile String expirationDate;
    private volatile String expirationTextActivationDate;

    public StubServer() {
        routes.put("GET /versioncheck", exchange -> {
            VersionCheckResponse response = new VersionCheckResponse();
            response.setBuildNumber(buildNumber);
            return response;
        });
        routes.put("GET /goodbye", exchange -> {
            GoodbyeResponse response = new GoodbyeResponse();
            response.setServerTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now()));
            if (expirationDate != null) {
                Platform android = new Platform();
                android.setExpirationDate(expirationDate);
                android.setExpirationTextActivationDate(expirationTextActivationDate);
                response.setAndroid(android);
            }
            return response;
        });
    }

    /** Starts on localhost; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    /** The app's expiry day and the day from which it warns, both yyyy-MM-dd. */
    public void setExpiry(String expirationDate, String expirationTextActivationDate) {
        this.expirationDate = expirationDate;
        this.expirationTextActivationDate = expirationTextActivationDate;
    }

    Date now() {
        return new Date();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            Object answer = route == null ? null : route.answer(exchange);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = mapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the stand-in on the port given (8080 when none), until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.getUrl());
    }
}
