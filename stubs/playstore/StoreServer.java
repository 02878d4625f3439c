/*
 * Stand-in for the store's app pages, which these machines can't reach: a JDK HttpServer on
 * localhost. For each package it was given a version for, /store/apps/details?id=PACKAGE answers
 * a page with that version beside the "Current Version" label; any other package gets 404.
 * Point the app at it with -Dstore.details.url=<detailsUrl()>.
 */
package playstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StoreServer {
    private final HttpServer server;
    private final Map<String, String> versions;

    public StoreServer(int port, Map<String, String> versions) throws IOException {
        this.versions = versions;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store/apps/details", this::answer);
        server.start();
    }

    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("id=")) {
                id = pair.substring(3);
            }
        }
        String version = versions.get(id);
        // The page holds only the label and version markup, far less than a real store page.
        byte[] body = (version == null ? "Not Found"
                : "<html><body><div><div>Current Version</div><span class=\"htlgb\"><div><span class=\"htlgb\">"
                + version + "</span></div></span></div></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: a port (0 for any free one), then PACKAGE=VERSION pairs. Runs until killed. */
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            versions.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        System.out.println("-Dstore.details.url=" + new StoreServer(Integer.parseInt(args[0]), versions).detailsUrl());
    }
}
