/*
 * Provisions Wi-Fi credentials to BLE devices. Scan results that advertise the expected service
 * and carry at least 14 bytes of manufacturer data are reported, while devices given to addDevices
 * are queued and connected one at a time. After service discovery the SSID and password are sent
 * as TLV frames; when the device's security type is 2, a public-key exchange comes first. Outgoing
 * frames are written one packet per write confirmation, driven by messages on a main-looper
 * Handler that also delivers scan, Wi-Fi status and debug callbacks. Incoming notifications are
 * decoded, reassembled from numbered fragments and handled by operate type, and a 20-second
 * timeout or a 65266 result of zero moves on to the next queued device.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smart.jdlink.JDLinkBle;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecordStore;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleGattCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleCharacteristic;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleGattService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleServiceManager;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves as the GATT callback for bleManager and keeps the state of one session in fields: the
 * current device address, the outgoing packet batch with its index, and the incoming frame being
 * reassembled.
 */
public final class BleWifiConfigurator extends BleGattCallback {
    private BleServiceManager bleManager;
    /**
     * Bound to the main looper, so scan, status and debug callbacks and every packet write step
     * run on the main thread; when it is null, postMessage dispatches inline instead.
     */
    public Handler handler;
    /**
     * Devices waiting to be configured; addDevices fills it and connectNext drains it one device
     * at a time.
     */
    public BlockingQueue<BleDevice> deviceQueue;
    public String ssid;
    public String password;
    public BleConfigCallback configCallback;
    public BleScanCallback scanCallback;
    /**
     * connectNext and the 65266 confirmation sent after a zero 65271/65270 result both require
     * step to equal 2, so any other value pauses the queue.
     */
    public int step = 2;
    /**
     * Address of the current session's device; every GATT callback, scan results included,
     * overwrites it with the address it reports.
     */
    public String deviceAddress;
    /**
     * Set by connect and cleared only by the connection timeout, a failed connection request or a
     * 65266 result of zero; while it is set, connectNext does nothing.
     */
    private boolean connecting;
    /**
     * packets is the batch being written, packetIndex the next entry to write, and sending tells
     * onCharacteristicWrite whether a confirmation should advance the index.
     */
    private List<byte[]> packets;
    private boolean sending;
    private int packetIndex;
    /**
     * Cached by onServicesDiscovered, or looked up lazily on the first write.
     */
    private BleCharacteristic writeCharacteristic;
    /**
     * Reassembly state of the incoming frame: count, last sequence number, operate type and header
     * length. A value of -1 (and a null buffer) means no frame is in progress.
     */
    private int frameCount = -1;
    private int frameSeq = -1;
    private int frameOperateType = -1;
    private int frameLength = -1;
    private byte[] frameBuffer = null;

    public BleWifiConfigurator(BleServiceManager bleManager) {
        this.bleManager = bleManager;
        deviceQueue = new LinkedBlockingQueue<>();
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    private Message obtainMessage(int what, Object obj) {
        return Message.obtain(
                handler,
                what, obj);
    }

    /**
     * A null SSID or password becomes an empty string. Both are converted with the platform
     * default charset, wrapped by toValueBytes and sent as TLVs 65271 and 65270 in one payload
     * with the given packet type.
     */
    private void sendWifiInfo(int packetType) {
        List<BleTLV> list = new ArrayList<>();
        String ssid = this.ssid;
        if (ssid == null) {
            ssid = "";
        }
        byte[] ssidBytes = ByteUtils.toValueBytes(ssid.getBytes());
        list.add(new BleTLV(65271, ssidBytes));
        String password = this.password;
        if (password == null) {
            password = "";
        }
        byte[] pwdBytes = ByteUtils.toValueBytes(password.getBytes());
        list.add(new BleTLV(65270, pwdBytes));
        byte[] framePayload = BleFrameCodec.encodeTlvs(list);
        List<byte[]> frames = BleFrameCodec.buildPackets(packetType, framePayload);
        startSending(frames);
    }

    private void sendTlv(int packetType, int operateType, BleTLV bleTLV) {
        startSending(buildTlvPackets(packetType, operateType, bleTLV));
    }

    /**
     * For a 65266 TLV with a one-byte value, the TLV is 4 bytes. data becomes 0, operate type, 4,
     * 0 followed by the TLV (8 bytes), and the trailing length field appends 8 as two
     * little-endian bytes, so buildPackets receives a 10-byte payload.
     */
    private List<byte[]> buildTlvPackets(int packetType, int operateType, BleTLV bleTLV) {
        // tag (2 bytes) + length (1 byte) + value
        byte[] tlv = ByteUtils.concat(new byte[0], ByteUtils.intToBytes(bleTLV.getTag(), 2, ByteOrder.LITTLE_ENDIAN));
        tlv = ByteUtils.concat(tlv, ByteUtils.intToBytes(bleTLV.getLength(), 1, ByteOrder.LITTLE_ENDIAN));
        tlv = ByteUtils.concat(tlv, bleTLV.getValue());

        // prefixed by tlv length, operate type and a zero byte; total length appended at the end
        byte[] data = ByteUtils.concat(ByteUtils.intToBytes(tlv.length, 2, ByteOrder.LITTLE_ENDIAN), tlv);
        data = ByteUtils.concat(ByteUtils.intToBytes(operateType, 1, ByteOrder.LITTLE_ENDIAN), data);
        data = ByteUtils.concat(ByteUtils.intToBytes(0, 1, ByteOrder.LITTLE_ENDIAN), data);

        List<byte[]> frames = BleFrameCodec.buildPackets(packetType,
                ByteUtils.concat(data, ByteUtils.intToBytes(data.length, 2, ByteOrder.LITTLE_ENDIAN)));
        return frames;

    }

    /**
     * With no handler the message is dispatched inline; on an interrupted thread it is dropped
     * silently.
     */
    private void postMessage(Message msg, long delayTime) {
        if (handler == null) {
            dispatchMessage(msg);
            return;
        }
        if (!Thread.currentThread().isInterrupted()) {
            handler.sendMessageDelayed(msg, delayTime);
        }
    }

    /**
     * operateType and tlvLength come from the reassembled frame header: the byte at offset 5 and
     * the 2-byte field at offset 6. tlvLength is only handed on to parseTlvs.
     */
    private void handleResponse(byte[] data, int operateType, int tlvLength) {
        if (data == null || data.length == 0) {
            return;
        }

        List<BleTLV> list = BleFrameCodec.parseTlvs(tlvLength, data);
        // Operate type 17 carries key material in tag 65272, which is handed to
        // JDLinkBle.sharedSecret before the credentials are sent with the security packet type. A
        // 65272 TLV with a null value ends handling and nothing is sent.
        if (operateType == 17) {
            for (BleTLV tlv : list) {
                if (tlv.getTag() != 65272) {
                    continue;
                }
                byte[] value = tlv.getValue();
                if (value == null) {
                    return;
                }
                JDLinkBle.getInstance().sharedSecret(value);
                sendWifiInfo(BleSecurityConfig.BleSecurityHolder.INSTANCE.getPacketType());
                break;
            }
        } else if (operateType == 19) {
            for (BleTLV tlv : list) {
                // The device asks for the key exchange: the reply is an empty 65272 TLV, with packet
                // type 0 and operate type 1.
                if (tlv.getTag() == 65273) {
                    sendTlv(
                                    0,
                                    1,
                                    new BleTLV(
                                            65272,
                                            0,
                                            new byte[0])
                            );
                    return;
                }
                // Tags 65271 and 65270 carry an integer result. Zero triggers a 65266 TLV of value
                // 1 with operate type 3 while step is 2; a non-zero value skips to the next TLV.
                if (tlv.getTag() == 65271 || tlv.getTag() == 65270) {
                    int fw_info = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                    if (fw_info != 0)
                        continue;
                    if (step == 2) {
                        sendTlv(
                                BleSecurityConfig.BleSecurityHolder.INSTANCE.getPacketType(),
                                3,
                                new BleTLV(
                                        65266,
                                        new byte[]{1}));
                    }
                    break;
                }
                // Tag 65266 ends the session, and the link is reset and dropped whatever its
                // value. Only zero clears connecting, cancels the connection timeout and starts
                // the next queued device; any other value lets the loop go on, and connecting
                // stays set until the 20-second timeout fires.
                if (tlv.getTag() == 65266) {
                    int fw_info = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                    reset();
                    disconnect(deviceAddress);
                    if (fw_info == 0) {
                        connecting = false;
                        cancelMessages(4);
                        connectNext();
                        return;
                    }
                }
            }
        } else if (operateType == 22 || operateType == 23) {
            // Operate types 22 and 23 report Wi-Fi status in tag 65265, which is forwarded to
            // onWiFiStatus through message 6.
            for (BleTLV tlv : list) {
                if (tlv.getTag() != 65265) {
                    continue;
                }
                int wifiStatus = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                postMessage(obtainMessage(6,
                                new Object[]{deviceAddress, wifiStatus}),
                        0);

                // Replies go into one batch so a single startSending writes them in order. For
                // operate type 23 an acknowledgement (65265 = 0, operate type 7) comes first, and
                // status 2 adds a 65266 = 2 TLV with operate type 3. If neither applies the list
                // stays empty and nothing is sent.
                List<byte[]> frames = new ArrayList<>();
                if (operateType == 23) {
                    frames.addAll(buildTlvPackets(
                            BleSecurityConfig.BleSecurityHolder.INSTANCE.getPacketType(),
                            7,
                            new BleTLV(65265, new byte[]{0})));
                }

                if (wifiStatus == 2) {
                    frames.addAll(buildTlvPackets(
                            BleSecurityConfig.BleSecurityHolder.INSTANCE.getPacketType(),
                            3,
                            new BleTLV(65266, new byte[]{2})));
                }
                startSending(frames);
                break;
            }
        }
    }


    /**
     * Removes pending messages of one code, such as 3 before a new batch or 4 once a session has
     * finished.
     */
    private void cancelMessages(int what) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
    }

    /**
     * Null devices are ignored, and the queue is recreated if it was set to null.
     */
    private synchronized void enqueueDevice(BleDevice device) {
        if (device == null) {
            return;
        }
        if (deviceQueue == null) {
            deviceQueue = new LinkedBlockingQueue<>();
        }
        deviceQueue.offer(device);
    }

    /**
     * The text reaches configCallback.onDebugLog through message 7 on the handler's thread.
     */
    private void sendDebugLog(String log) {
        Message message = obtainMessage(7,
                new Object[]{log});
        postMessage(message, 0);

    }

    /**
     * Replaces any batch in progress and restarts at index 0. The pending write timeout is
     * cancelled so it cannot clear sending for the new batch.
     */
    private void startSending(List<byte[]> packets) {
        if (packets == null || packets.isEmpty()) {
            return;
        }

        this.packets = packets;
        this.sending = true;
        this.packetIndex = 0;
        cancelMessages(3);
        postMessage(obtainMessage(1, null), 0);
    }

    private synchronized int getQueueSize() {
        if (deviceQueue == null) {
            return 0;
        }
        return deviceQueue.size();
    }

    /**
     * Static, so it reaches the configurator only through owner, and forwards every message to
     * dispatchMessage.
     */
    private static final class MessageHandler extends Handler {
        private final BleWifiConfigurator owner;

        MessageHandler(BleWifiConfigurator owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        public final void handleMessage(Message msg) {
            if (owner != null) {
                owner.dispatchMessage(msg);
            }
        }
    }

    /**
     * Message codes: 1 writes packets[packetIndex], 2 ends the batch, 3 is the 500 ms write
     * timeout, 4 the 20-second connection timeout, 5 a scan result, 6 a Wi-Fi status and 7 a debug
     * log.
     */
    final void dispatchMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                // Each write is followed by a 500 ms timeout (message 3). onCharacteristicWrite
                // cancels it and posts message 1 for the next index, so packets go out one per
                // confirmation; once the index equals the list size, message 2 ends the batch.
                if (this.packetIndex < this.packets.size()) {
                    final byte[] writeData = this.packets.get(this.packetIndex);
                    if (this.writeCharacteristic == null) {
                        if (bleManager != null) {
                            UUID writeCharacteristicUuid = BleUuids.WRITE_CHARACTERISTIC_UUID;
                            UUID serviceUuid = BleUuids.SERVICE_UUID;
                            BleGattService service = bleManager.getService(deviceAddress, serviceUuid);
                            if (service != null) {
                                this.writeCharacteristic = service.getCharacteristic(writeCharacteristicUuid);
                            }
                        }
                    }
                    if (this.writeCharacteristic != null && bleManager != null) {
                        byte[] bytes = writeData;
                        if (bytes != null) {
                            // Every packet passes through JDSmartConfig.encode first. A null or
                            // empty result is not written, yet the timeout below is still
                            // scheduled.
                            bytes = JDSmartConfig.getInstance().encode(bytes);
                        }
                        if (bytes != null && bytes.length != 0) {
                            sendDebugLog("发送蓝牙数据：" + ByteUtils.toHexString(bytes));
                            BleCharacteristic characteristic = this.writeCharacteristic;
                            // For the Android SDK the bytes are set on the platform characteristic
                            // before the write call.
                            if (characteristic.sdk == BleService.BleSDK.ANDROID) {
                                characteristic.gattCharacteristic.setValue(bytes);
                            }
                            bleManager.writeCharacteristic(deviceAddress, this.writeCharacteristic, "");
                        }
                    }
                    postMessage(obtainMessage(3, null), 500);
                } else if (this.packetIndex == this.packets.size()) {
                    postMessage(obtainMessage(2, null), 0);
                }
                break;
            case 2:
                this.sending = false;
                break;
            // When a write is not confirmed within 500 ms the batch stops: later confirmations no
            // longer advance packetIndex, and the remaining packets are not sent.
            case 3:
                this.sending = false;
                break;
            // Connection timeout: tear down the current link and move on to the next queued
            // device.
            case 4:
                reset();
                disconnect(deviceAddress);
                this.connecting = false;
                connectNext();
                break;
            case 5:
                Object[] objects = (Object[]) msg.obj;
                if (objects != null && objects.length == 1 && scanCallback != null) {
                    BleDevice device = (BleDevice) objects[0];
                    scanCallback.onScanResult(device);
                }
                break;
            case 6:
                objects = (Object[]) msg.obj;
                if (objects != null && objects.length == 2 && configCallback != null) {
                    configCallback.onWiFiStatus((String) objects[0], (Integer) objects[1]);
                }
                break;
            case 7:
                objects = (Object[]) msg.obj;
                if (objects != null && objects.length == 1 && configCallback != null) {
                    configCallback.onDebugLog((String) objects[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any previous link is torn down first, and the 20-second timeout (message 4) is armed before
     * the request so a session that never completes still frees the queue. On success the device's
     * security type is stored in the shared BleSecurityConfig, with values of zero or below stored
     * as 0. On failure the next queued device is tried at once.
     */
    public final void connect(BleDevice device) {
        if (device == null) {
            return;
        }
        stopService();
        disconnect(deviceAddress);
        if (bleManager == null) {
            return;
        }
        if (device == null) {
            return;
        }

        this.connecting = true;
        cancelMessages(4);
        // connection timeout
        postMessage(obtainMessage(4, null), 20 * 1000);
        if (bleManager.connect(device.getAddress())) {
            sendDebugLog("正在请求连接：" + device.getAddress());
            BleSecurityConfig security = BleSecurityConfig.BleSecurityHolder.INSTANCE;
            int securityType = device.getSecurity();
            if (securityType <= 0) {
                security.securityType = 0;
            } else {
                security.securityType = securityType;
            }
        } else {
            sendDebugLog("请求连接失败：" + device.getAddress());
            reset();
            disconnect(device.getAddress());
            this.connecting = false;
            cancelMessages(4);
            connectNext();
        }
    }

    /**
     * Ignored when there is no manager or no address, as before any callback has set
     * deviceAddress.
     */
    public final void disconnect(String address) {
        if (bleManager == null) {
            return;
        }
        if (address == null) {
            return;
        }
        bleManager.disconnect(address);
    }

    /**
     * Null entries are skipped. Devices are only queued here, and connecting begins with
     * connectNext.
     */
    public final synchronized void addDevices(List<BleDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        for (BleDevice device : devices) {
            enqueueDevice(device);
        }
    }

    public final void stopService() {
        if (bleManager != null) {
            bleManager.stop();
        }
    }

    /**
     * Stops and closes the manager; used when a session ends and on every disconnection callback.
     */
    public final void reset() {
        stopService();
        if (bleManager != null) {
            bleManager.close();
        }
    }

    @Override
    public final void onConnected(BluetoothDevice device) {
        super.onConnected(device);
        sendDebugLog("onConnected address = " + device.getAddress());
        deviceAddress = device.getAddress();
    }

    /**
     * Any disconnection closes the manager, but connecting and the pending timeout are left as
     * they are.
     */
    @Override
    public final void onDisConnected(BluetoothDevice device) {
        super.onDisConnected(device);
        sendDebugLog("onDisConnected address = " + device.getAddress());
        deviceAddress = device.getAddress();
        reset();
    }

    /**
     * Type 3 advertising records (complete list of 16-bit service UUIDs) must contain the expected
     * service, and type 0xff records (manufacturer data) must hold at least 14 bytes, which are
     * passed to BleDevice. Each type-3 record overwrites hasUuid, so the last one decides. Only
     * chip type 1 reaches scanCallback, through message 5.
     */
    @Override
    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super.onScanResult(device, rssi, scanRecord);

        deviceAddress = device.getAddress();

        BluetoothLeDevice btDevice = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
        Collection<AdRecord> records = Collections.unmodifiableCollection(
                AdRecordStore.getRecords(btDevice.recordStore.records));

        boolean hasUuid = false;
        byte[] address = null;
        if (records.size() > 0) {
            for (AdRecord record : records) {
                if (record.type == 3) {
                    hasUuid = BleUuids.containsServiceUuid(record.data);
                } else if (record.type == 0xff) {
                    address = record.data;
                }
            }
        }
        if (!hasUuid || address == null || address.length < 14) {
            return;
        }

        BleDevice bleDevice = new BleDevice(device, address);
        if (bleDevice.getChipType() == 1) {
            Message message = obtainMessage(5,
                    new Object[]{bleDevice});
            postMessage(message, 0);

        }
    }

    /**
     * Does nothing while a connection is in progress, while step is not 2 or when the queue is
     * empty; otherwise it polls the head of the queue and connects to it.
     */
    public final void connectNext() {
        if (connecting || step != 2) {
            return;
        }
        if (getQueueSize() <= 0) {
            return;
        }
        BleDevice device = deviceQueue.poll();
        connect(device);
    }

    /**
     * Enables notifications so replies arrive in onCharacteristicChanged, then caches the write
     * characteristic and starts the exchange. With security type 2 the app's public key goes out
     * as TLV 65273 (packet type 0, operate type 3) and the credentials wait for the operate type
     * 17 reply; otherwise the credentials are sent straight away. Without the service or the write
     * characteristic nothing is sent.
     */
    @Override
    public final void onServicesDiscovered(BluetoothDevice device) {
        super.onServicesDiscovered(device);

        sendDebugLog("onServicesDiscovered address = " + device.getAddress());
        deviceAddress = device.getAddress();

        UUID serviceUuid = BleUuids.SERVICE_UUID;
        BleGattService service = bleManager.getService(device.getAddress(), serviceUuid);
        if (service == null) {
            return;
        }
        BleCharacteristic notifyCharacteristic = service.getCharacteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID);
        if (notifyCharacteristic != null) {
            bleManager.enableNotification(device.getAddress(), notifyCharacteristic);
        }
        writeCharacteristic = service.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID);
        if (writeCharacteristic == null) {
            return;
        }

        BleSecurityConfig security = BleSecurityConfig.BleSecurityHolder.INSTANCE;
        boolean supportsSharedKey = security.securityType == 2;
        if (supportsSharedKey) {
            byte[] appPubKey = null;
            appPubKey = JDLinkBle.getInstance().getPublicKey();
            if (appPubKey != null) {
                sendTlv(0,
                        3,
                        new BleTLV(65273, appPubKey));

            }
        } else {
            sendWifiInfo(security.getPacketType());
        }
    }

    @Override
    public final void onBleNotSupported() {
        super.onBleNotSupported();
    }

    @Override
    public final void onNoBluetoothAdapter() {
        super.onNoBluetoothAdapter();
    }

    /**
     * Each notification is decoded and handled as one fragment. Byte 0 is the fragment count and
     * byte 1 the sequence number; the payload starts at offset 8 in the first fragment and at
     * offset 4 in later ones.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
        super.onCharacteristicChanged(device, value);

        deviceAddress = device.getAddress();

        if (value == null || value.length < 5)
            return;

        byte[] data = JDSmartConfig.getInstance().decode(value);
        if (data == null || data.length < 4)
            return;

        sendDebugLog("接收蓝牙数据：" + ByteUtils.toHexString(data));

        byte[] frameBuffer = null;

        int seq = data[1] & 0xff;


        // the first fragment carries the frame header, later fragments are appended in sequence
        if (seq == 0 && data.length < 8) {
            frameCount = -1;
            frameSeq = -1;
            frameOperateType = -1;
            frameLength = -1;
            this.frameBuffer = null;
            return;
        }
        if (seq == 0) {
            this.frameSeq = seq;
            this.frameCount = data[0] & 0xff;
            this.frameOperateType = data[5] & 0xff;
            this.frameLength = ByteUtils.bytesToInt(
                    Arrays.copyOfRange(data, 6, 8),
                    ByteOrder.LITTLE_ENDIAN);
            frameBuffer = Arrays.copyOfRange(data, 8, data.length);
        } else {
            // A fragment out of sequence discards the whole frame. frameBuffer becomes null below,
            // and frameCount of -1 means the frame is never handed on.
            if (seq == (this.frameSeq + 1)) {
                this.frameSeq = seq;
                frameBuffer = Arrays.copyOfRange(data, 4, data.length);
                frameBuffer = ByteUtils.concat(this.frameBuffer, frameBuffer);
            } else {
                frameCount = -1;
                frameSeq = -1;
                frameOperateType = -1;
                frameLength = -1;
                frameBuffer = null;
            }
        }

        this.frameBuffer = frameBuffer;

        // Byte 0 of the first fragment acts as the fragment count: for a count of 3,
        // handleResponse runs when fragment 2 arrives. After a reset frameCount is -1, so nothing
        // fires.
        if (seq == (frameCount - 1)) {
            handleResponse(this.frameBuffer,
                    frameOperateType,
                    frameLength);
        }
    }

    /**
     * A confirmation advances the batch only while sending is set; after a batch ends or times
     * out, confirmations are ignored.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothDevice device, byte[] data) {
        super.onCharacteristicWrite(device, data);

        deviceAddress = device.getAddress();
        if (sending) {
            cancelMessages(3);
            packetIndex += 1;
            postMessage(obtainMessage(1, null), 0);
        }
    }

}
