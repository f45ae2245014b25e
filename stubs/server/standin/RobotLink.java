/* Stand-in for the robot's binding listener (a device): on 127.0.0.1, port standin.robot.port (18997),
 * takes the app's one-line MINA binding message, hands it to onBind, and closes; qrCode is the code it shows. */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class RobotLink {

    /** The robot's MAC address, as its QR code gives it. */
    public static final String MAC = System.getProperty("standin.robot.mac", "A0:B1:C2:D3:E4:F5");

    /** Registers a binding the robot received; the app's back-end stand-in sets it. */
    public interface Binding {
        void bind(String robotMac, String userId, String tel, String password, String dwUserId);
    }

    public static volatile Binding onBind;

    private RobotLink() {
    }

    /** The QR code the robot shows for binding: its address, port and MAC and the Wi-Fi it is on, DES with the app's key. */
    public static String qrCode(String ssid) throws GeneralSecurityException {
        JsonObject text = new JsonObject();
        text.addProperty("ipaddress", "127.0.0.1");
        text.addProperty("macaddress", MAC);
        text.addProperty("ssid", ssid);
        text.addProperty("port", Integer.getInteger("standin.robot.port", 18997));
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec("sharpxiaole".getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(des.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void start() throws IOException {
        final ServerSocket server = new ServerSocket(Integer.getInteger("standin.robot.port", 18997), 10,
                InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Socket socket = server.accept()) {
                        socket.setSoTimeout(10000);
                        String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                                StandardCharsets.UTF_8)).readLine();
                        if (line != null) {
                            take(line);
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "robot-link");
        accept.setDaemon(true);
        accept.start();
    }

    private static void take(String line) {
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        JsonObject add = message.getAsJsonObject("adddevice");
        Binding binding = onBind;
        if (add != null && binding != null) {
            binding.bind(MAC, text(add, "userid"), text(add, "tel"), text(add, "pwd"), text(add, "dwUserId"));
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
