/*
 * Stand-in harness (not the product's code): starts, in this process and on loopback only, the servers
 * that stand in for every host the app and its SDK name. Plain HTTP reaches the proxy listener (the JVM's
 * http.proxyHost/http.proxyPort setting sends every http:// request there, whatever its host); https hosts
 * resolve to 127.0.0.1 through stubs/hosts and reach the TLS listeners on the ports their URLs name.
 * Each request is routed by host to the service registered for it; an unknown host or path gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    /** The https ports that the code's URLs name. */
    private static final int[] TLS_PORTS = {443, 8160};

    /** A stand-in service: answers one request, or returns null for a path it does not serve. */
    public interface Service {
        Reply answer(Call call) throws IOException;
    }

    /** What a request brought: host, path, query and body parameters, headers. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The body as sent (an upload's raw bytes). */
        public final byte[] data;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, String host, URI uri, byte[] data) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.host = host;
            this.path = uri.getRawPath();
            this.query = form(uri.getRawQuery());
            this.data = data;
            this.body = new String(data, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the query, or from a form-encoded body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form(body).get(name);
        }
    }

    /** An answer: a status, a content type and the bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] data;

        public Reply(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** A placeholder picture of stubs/server/seed/images/ (one solid shape). */
        public static Reply picture(String name) throws IOException {
            return new Reply(200, "image/png", Files.readAllBytes(Paths.get("stubs/server/seed/images", name)));
        }
    }

    private static final Map<String, Service> services = new ConcurrentHashMap<>();

    /**
     * Starts every listener once per process; later calls do nothing. The mark is a system property, so
     * that a second test sandbox (its own class loader) does not bind the ports again.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        DeviceCloud.register();
        AppServer.register();
        RobotLink.start();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "18999"));
        HttpServer proxy = HttpServer.create(new InetSocketAddress(loopback, proxyPort), 50);
        proxy.createContext("/", StandIns::dispatch);
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.start();
        SSLContext tls = tlsContext();
        for (int port : TLS_PORTS) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", StandIns::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    /** Routes the given hosts ("name" for every port, or "name:port") to a service. */
    public static void register(Service service, String... hosts) {
        for (String host : hosts) {
            services.put(host, service);
        }
    }

    private static SSLContext tlsContext() throws IOException {
        String path = System.getProperty("standin.keystore");
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in TLS keystore " + path, e);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            // A proxied request names its host in the request line; a direct one in the Host header.
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            int port = uri.getHost() != null ? (uri.getPort() < 0 ? 80 : uri.getPort()) : exchange.getLocalAddress().getPort();
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Service service = services.get(host + ":" + port);
            service = service != null ? service : services.get(host);
            Reply reply = null;
            if (service != null) {
                reply = service.answer(new Call(exchange, host, uri, read(exchange.getRequestBody())));
            }
            if (reply == null) {
                reply = new Reply(404, "text/plain", ("no stand-in for " + host + uri.getRawPath()).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.data);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("[")) {
            return values;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException | IllegalArgumentException e) {
            values.clear();
        }
        return values;
    }
}
