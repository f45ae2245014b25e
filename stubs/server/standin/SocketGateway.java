/*
 * Stand-in for the device cloud's socket gateway (not the vendor's code): a TLS line server on
 * socket-gateway.example:2000 (this machine) with the stand-in certificate. Each line is a JSON message
 * and gets one line back naming the same type: "auth" is accepted when it carries an access token that
 * the device cloud stand-in issued, any other type only on a connection that is authenticated; anything
 * else is refused.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class SocketGateway {

    static void start() throws IOException {
        final ServerSocket server;
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            server = context.getServerSocketFactory().createServerSocket(2000, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("socket gateway keystore", e);
        }
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "socket-gateway connection").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "socket-gateway");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        boolean authenticated = false;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject reply;
                try {
                    JSONObject message = new JSONObject(line);
                    String type = message.optString("type");
                    boolean auth = type.equals("auth");
                    authenticated |= auth && DeviceCloud.issued(message.optString("accesstoken"));
                    reply = new JSONObject().put("type", type).put("status", authenticated ? "0" : "-1");
                    if (!authenticated) {
                        reply.put("error", auth ? "the access token was not issued" : "not authenticated");
                    }
                } catch (JSONException e) {
                    reply = new JSONObject().put("status", "-1").put("error", "not a JSON message");
                }
                out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | JSONException e) {
            // The connection ends.
        }
    }
}
