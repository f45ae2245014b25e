/*
 * Stand-in for a device that takes its Wi-Fi settings through its own access point (SoftAP; not the
 * vendor's code), on Robolectric's Wi-Fi shadows and loopback. Its access point "JYAP" + model + product
 * uuid is in the phone's Wi-Fi scan results. When the phone has joined it, the phone's DHCP gateway is the
 * device (127.0.0.1), the phone hears that it is connected, and the device broadcasts its P-256 key over UDP
 * (port 9999, to the address of the setting jdsdk.udp.broadcast) until the phone opens the key exchange on
 * TCP port 3000: the phone's key with its random value coded by the shared secret; the device's random
 * value back, coded with the phone's; then the SSID and password coded with the session key of both. The
 * device joins the network when the password is its network's, closes its access point, and the phone goes
 * back to the network it was on (then the device is on the LAN as any other).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.jd.smart.jdlink.JDLinkSoftAp;
import com.jd.smart.jdlink.model.EccKeyInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

public final class SoftApDevice {

    private static final JDLinkSoftAp CRYPTO = JDLinkSoftAp.getInstance();

    /** The SSID of the device's access point. */
    public final String accessPoint;
    private final String networkSsid;
    private final String networkPassword;
    private final Context context;
    private final WifiManager wifi;
    private final ScanResult beacon;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final EccKeyInfo keys = CRYPTO.uEccMakeKey(new EccKeyInfo());
    private final ServerSocket server;
    /** The network the phone was on, and its DHCP, before it joined the access point. */
    private String phoneNetwork;
    private DhcpInfo phoneDhcp;
    private volatile boolean exchanging;
    /** The network the device joined, or null. */
    public volatile String joined;

    private final BroadcastReceiver scans = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ssid().equals(accessPoint)) {
                phoneNetwork = ssid();
                phoneDhcp = wifi.getDhcpInfo();
            }
            // A phone that saw the access point may join it as it handles the scan.
            main.post(() -> {
                if (ssid().equals(accessPoint) && phoneNetwork != null && !exchanging) {
                    DhcpInfo dhcp = new DhcpInfo();
                    dhcp.gateway = 127 | 1 << 24; // 127.0.0.1, its first octet lowest as Android keeps it
                    shadowOf(wifi).setDhcpInfo(dhcp);
                    connected(accessPoint);
                    thread(SoftApDevice.this::broadcastKey);
                }
            });
        }
    };

    /** A device of the product, in reach of one network (its SSID and password), waiting to be set up. */
    public SoftApDevice(Context context, String productUuid, String networkSsid, String networkPassword) throws IOException {
        this.accessPoint = "JYAP" + "SOFTAP01" + productUuid;
        this.networkSsid = networkSsid;
        this.networkPassword = networkPassword;
        this.context = context;
        this.wifi = context.getSystemService(WifiManager.class);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 3000));
        beacon = ShadowScanResult.newInstance(accessPoint, "02:4a:59:41:50:01", "[ESS]", -40, 2437);
        List<ScanResult> results = scanResults();
        results.add(beacon);
        shadowOf(wifi).setScanResults(results);
        context.registerReceiver(scans, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        thread(this::serve);
    }

    private List<ScanResult> scanResults() {
        return wifi.getScanResults() == null ? new ArrayList<>() : new ArrayList<>(wifi.getScanResults());
    }

    private String ssid() {
        return wifi.getConnectionInfo().getSSID().replace("\"", "");
    }

    /** The phone hears that it is connected to a network. */
    private void connected(String ssid) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("\"" + ssid + "\"");
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** Every 100 ms until the key exchange opens: "JYAP", type 1, length, the compressed key, CRC. */
    private void broadcastKey() {
        byte[] packet = packet(1, CRYPTO.packCRCZoomIN(keys.getPubkey()));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            InetAddress to = InetAddress.getByName(System.getProperty("jdsdk.udp.broadcast", "255.255.255.255"));
            while (!exchanging) {
                socket.send(new DatagramPacket(packet, packet.length, to, 9999));
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // The access point is gone.
        }
    }

    private void serve() {
        try (ServerSocket listening = server; Socket phone = listening.accept()) {
            exchanging = true;
            DataInputStream in = new DataInputStream(phone.getInputStream());
            OutputStream out = phone.getOutputStream();
            byte[] hello = read(in, 2);
            byte[] random = CRYPTO.aesDecode(Arrays.copyOf(hello, hello.length - 33),
                    CRYPTO.secretKey(CRYPTO.packCRCZoomOUT(Arrays.copyOfRange(hello, hello.length - 33, hello.length)), keys.getPrikey()));
            byte[] own = CRYPTO.random32();
            out.write(packet(3, CRYPTO.aesEncode(own, random)));
            out.flush();
            byte[] settings = CRYPTO.aesDecode(read(in, 4), CRYPTO.sessionKey(random, own));
            String ssid = new String(settings, 2, settings[0] & 0xff, StandardCharsets.UTF_8);
            String password = new String(settings, 2 + (settings[0] & 0xff), settings[1] & 0xff, StandardCharsets.UTF_8);
            joined = networkSsid.equals(ssid) && networkPassword.equals(password) ? ssid : null;
        } catch (IOException | RuntimeException e) {
            // The exchange ends without settings.
        }
        main.post(() -> {
            context.unregisterReceiver(scans);
            List<ScanResult> results = scanResults();
            results.remove(beacon);
            shadowOf(wifi).setScanResults(results);
            shadowOf(wifi.getConnectionInfo()).setSSID(phoneNetwork);
            shadowOf(wifi).setDhcpInfo(phoneDhcp);
            connected(phoneNetwork);
        });
    }

    /** One packet of the type: "JYAP", type, length, data, then its CRC (little endian); the data of a sound one. */
    private static byte[] read(DataInputStream in, int type) throws IOException {
        byte[] head = new byte[6];
        in.readFully(head);
        byte[] packet = Arrays.copyOf(head, 6 + (head[5] & 0xff) + 2);
        in.readFully(packet, 6, packet.length - 6);
        short crc = CRYPTO.packCRC(packet, packet.length - 2);
        if (!new String(head, 0, 4, StandardCharsets.US_ASCII).equals("JYAP") || head[4] != type
                || packet[packet.length - 2] != (byte) crc || packet[packet.length - 1] != (byte) (crc >> 8)) {
            throw new IOException("not a packet of type " + type);
        }
        return Arrays.copyOfRange(packet, 6, packet.length - 2);
    }

    private static byte[] packet(int type, byte[] data) {
        byte[] packet = new byte[6 + data.length + 2];
        System.arraycopy(new byte[]{'J', 'Y', 'A', 'P', (byte) type, (byte) data.length}, 0, packet, 0, 6);
        System.arraycopy(data, 0, packet, 6, data.length);
        short crc = CRYPTO.packCRC(packet, packet.length - 2);
        packet[packet.length - 2] = (byte) crc;
        packet[packet.length - 1] = (byte) (crc >> 8);
        return packet;
    }

    private static void thread(Runnable work) {
        Thread thread = new Thread(work, "softap-device");
        thread.setDaemon(true);
        thread.start();
    }
}
