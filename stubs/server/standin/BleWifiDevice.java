/*
 * Stand-in for a device that takes its Wi-Fi settings over BLE (not the vendor's code), on Robolectric's
 * Bluetooth shadows. It advertises the provisioning service to the phone's LE scans until a phone
 * connects, and answers the phone's GATT writes as the device would: with security type 2 it trades
 * P-256 keys with the phone and codes its packets (type 1) after their header with the shared secret; it
 * acknowledges the SSID and password, joins the network on the commit when the password is its network's,
 * reports its Wi-Fi status and ends the session when the phone confirms. Nothing reaches the phone from a
 * connection it closed.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jd.smart.jdlink.JDLinkSoftAp;
import com.jd.smart.jdlink.model.EccKeyInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BleWifiDevice {

    private static final UUID SERVICE = UUID.fromString("0000fe70-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fe71-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fe72-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final int security;
    private final String networkSsid;
    private final String networkPassword;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** What the device sends reaches the phone a moment later, in order, as over the air. */
    private final ExecutorService air = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ble-air");
        thread.setDaemon(true);
        return thread;
    });
    private final EccKeyInfo keys = JDLinkSoftAp.getInstance().uEccMakeKey(new EccKeyInfo());
    private ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private byte[] secret;
    private String ssid;
    private String password;
    /** The network the device joined, or null. */
    public String joined;

    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;
    private int connection = BluetoothProfile.STATE_DISCONNECTED;

    /** A device at the address, of the security type, in reach of one network (its SSID and password). */
    public BleWifiDevice(Context context, String address, int security, String networkSsid, String networkPassword) {
        this.adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        this.device = adapter.getRemoteDevice(address);
        this.security = security;
        this.networkSsid = networkSsid;
        this.networkPassword = networkPassword;
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        advertise();
    }

    /** Every 100 ms until a phone connects, each LE scan running on the phone hears the advertisement. */
    private void advertise() {
        if (gatt == null) {
            for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
                scan.onLeScan(device, -40, scanRecord());
            }
            main.postDelayed(this::advertise, 100);
        }
    }

    /** The advertisement: the 16-bit service UUID list, and manufacturer data with chip type 1 and the security type. */
    private byte[] scanRecord() {
        return new byte[]{2, 1, 6, 3, 3, 0x70, (byte) 0xfe, 15, (byte) 0xff, 0x2a, 0x05, 1, (byte) security,
                1, 0, 0, 0, 'B', 'L', 'E', 'W', 'F', '1', 0};
    }

    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        phone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                // As a Bluetooth stack does: only a change is reported, and a moment later.
                if (state != connection) {
                    connection = state;
                    later(() -> phone.onConnectionStateChange(g, status, state));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] written = characteristic.getValue().clone();
                phone.onCharacteristicWrite(g, characteristic, status);
                received(written[2] == 1 ? code(written) : written);
            }
        });
        later(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** One packet: count, index, packet type, length, then that part of the frame. */
    private void received(byte[] packet) {
        frame.write(packet, 4, packet[3] & 0xff);
        if ((packet[1] & 0xff) != (packet[0] & 0xff) - 1) {
            return;
        }
        byte[] data = frame.toByteArray();
        frame = new ByteArrayOutputStream();
        int length = (data[2] & 0xff) | (data[3] & 0xff) << 8;
        for (int i = 4; i + 3 <= 4 + length; i += 3 + (data[i + 2] & 0xff)) {
            int tag = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8;
            byte[] value = Arrays.copyOfRange(data, i + 3, i + 3 + (data[i + 2] & 0xff));
            handle(data[1], tag, value);
        }
    }

    private void handle(int op, int tag, byte[] value) {
        switch (tag) {
            case 65273:
                send(17, tlv(65272, keys.getPubkey()));
                secret = JDLinkSoftAp.getInstance().secretKey(value, keys.getPrikey());
                break;
            case 65271:
                ssid = new String(value, StandardCharsets.UTF_8);
                break;
            case 65270:
                password = new String(value, StandardCharsets.UTF_8);
                send(19, concat(tlv(65271, new byte[]{0}), tlv(65270, new byte[]{0})));
                break;
            case 65266:
                if (value[0] == 1) {
                    boolean joins = networkSsid.equals(ssid) && networkPassword.equals(password);
                    joined = joins ? ssid : null;
                    send(23, tlv(65265, new byte[]{(byte) (joins ? 2 : 3)}));
                } else {
                    send(19, tlv(65266, new byte[]{0}));
                }
                break;
            default:
                break;
        }
    }

    /** Sends a frame (0, op, TLV length, TLVs, frame length) as notifications of 16 bytes each. */
    private void send(int op, byte[] tlvs) {
        byte[] data = concat(new byte[]{0, (byte) op, (byte) tlvs.length, (byte) (tlvs.length >> 8)}, tlvs);
        data = concat(data, new byte[]{(byte) data.length, (byte) (data.length >> 8)});
        int count = (data.length + 15) / 16;
        for (int i = 0; i < count; i++) {
            byte[] part = Arrays.copyOfRange(data, i * 16, Math.min(data.length, i * 16 + 16));
            byte[] packet = concat(new byte[]{(byte) count, (byte) i, (byte) (secret == null ? 0 : 1), (byte) part.length}, part);
            final byte[] sent = secret == null ? packet : code(packet);
            later(() -> {
                notify.setValue(sent);
                phone.onCharacteristicChanged(gatt, notify, sent);
            });
        }
    }

    /** A packet of type 1 has its part after the header coded with the shared secret (the same both ways). */
    private byte[] code(byte[] packet) {
        return concat(Arrays.copyOf(packet, 4), JDLinkSoftAp.getInstance().aesEncode(Arrays.copyOfRange(packet, 4, packet.length), secret));
    }

    private void later(Runnable event) {
        final BluetoothGatt connection = gatt;
        air.execute(() -> {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            main.post(() -> {
                if (!shadowOf(connection).isClosed()) {
                    event.run();
                }
            });
        });
    }

    private static byte[] tlv(int tag, byte[] value) {
        return concat(new byte[]{(byte) tag, (byte) (tag >> 8), (byte) value.length}, value);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
