// Stand-in for the company's REST server (the "cfp" REST API under /rest/cfp/ that the app calls):
// a small JDK HttpServer on 127.0.0.1 that answers every endpoint from its seed data and from what
// the app has posted, kept in memory.
package cfpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the CFP endpoints over HTTP on the loopback address. start() loads seed.json from the
 * classpath into one CfpService and routes every request under /rest/cfp/ to handle(). handle()
 * merges the URL query parameters and a JSON-object body into one parameter object, with body keys
 * overwriting query keys of the same name. It passes that object to the service, using the rest of
 * the path as the endpoint name. Every reply, refusals and errors included, goes out as JSON with
 * HTTP status 200.
 */
public class CfpServer {
    public static final String CONTEXT = "/rest/cfp/";

    private final HttpServer http;
    private final CfpService service;

    private CfpServer(HttpServer http, CfpService service) {
        this.http = http;
        this.service = service;
    }

    /** Binds 127.0.0.1:port (0 = any free port), serves under /rest/cfp/ and returns the running server. */
    public static CfpServer start(int port) {
        try {
            CfpService service = new CfpService(readSeed());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            final CfpServer server = new CfpServer(http, service);
            http.createContext(CONTEXT, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new RuntimeException("cannot start the CFP stand-in server: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/rest/cfp/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        CfpServer server = start(port);
        System.out.println(server.baseUrl());
        // the HttpServer's own thread keeps the JVM running
    }

    private static JSONObject readSeed() throws IOException, JSONException {
        InputStream in = CfpServer.class.getResourceAsStream("/cfpserver/seed.json");
        if (in == null) throw new IOException("resource /cfpserver/seed.json not found on the classpath");
        try {
            return new JSONObject(new String(readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path;
            JSONObject params = new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.put(key, value);
                }
            }
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8").trim();
            if (!body.isEmpty()) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    throw new CfpService.Failure("The request body is not a JSON object.");
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
            }
            reply = service.call(name, params);
        } catch (CfpService.Failure f) {
            reply = CfpService.no(f.getMessage());
        } catch (Exception e) {
            reply = CfpService.no("Server error: " + e);
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
