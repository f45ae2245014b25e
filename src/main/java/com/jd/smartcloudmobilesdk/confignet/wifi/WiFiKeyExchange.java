package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.AsyncTask;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;

public final class WiFiKeyExchange {

    /**
     * Listener interface for key exchange events.
     */
    public interface KeyExchangeCallback {
        /**
         * Called with the device's key data received via UDP.
         *
         * @param deviceEcdhPublicKey the unpacked key data, or an empty array if none was received
         */
        void onKeyReceived(byte[] deviceEcdhPublicKey);

        /**
         * Called after the TCP key exchange has finished.
         *
         * @param success {@code true} if the first packet was sent successfully; {@code false} otherwise
         */
        void onExchangeResult(boolean success);
    }

    /**
     * Receives the device's key data via UDP.
     *
     * <p>Listens on port 9999 for the first packet, skips the 6-byte header,
     * unpacks the following 33 bytes with {@link JDSmartConfig#packCRCZoomOUT(byte[])}
     * and passes the result to {@link KeyExchangeCallback#onKeyReceived(byte[])}
     * (an empty array if nothing could be read).</p>
     *
     * @param callback key exchange result callback
     * @param config   the JDSmartConfig instance used for CRC unpacking
     */
    public static void receiveKeyFromUdp(final KeyExchangeCallback callback,
                                         final JDSmartConfig config) {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                int port = 9999;
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket(port);
                    socket.setReuseAddress(true);
                    // A device that never sends its key ends the wait after the one-minute config timeout.
                    socket.setSoTimeout(60 * 1000);
                    byte[] data = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(data,
                            data.length, InetAddress.getByName(System.getProperty("jdsdk.udp.broadcast", "255.255.255.255")),
                            4320);

                    socket.receive(packet);

                    if (packet.getLength() < 6 + 33) {
                        return new byte[0];
                    }
                    byte[] resBytes = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), 0, resBytes, 0, packet.getLength());

                    // Skip the 6-byte header and unpack the following 33 bytes of key data.
                    byte[] keyRaw = new byte[33];
                    System.arraycopy(resBytes, 6, keyRaw, 0, 33);
                    byte[] zoomOut = config.packCRCZoomOUT(keyRaw);
                    byte[] result = null;
                    if (zoomOut != null && zoomOut.length > 0) {
                        result = zoomOut;
                    }
                    return result != null ? result : new byte[0];
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                return new byte[0];
            }

            @Override
            protected void onPostExecute(byte[] result) {
                if (callback != null) {
                    callback.onKeyReceived(result);
                }
            }
        }.execute();
    }

    /**
     * Establishes a TCP connection to the device and runs the key exchange
     * + encrypted config push protocol.
     *
     * <p>Protocol steps:</p>
     * <ol>
     *   <li>Generate a 32-byte random value.</li>
     *   <li>Make our own key pair and derive a shared secret with the device's key.</li>
     *   <li>Encrypt the random value with the shared secret (AES) and build the first TCP packet.</li>
     *   <li>Send the packet to the device on TCP port 3000.</li>
     *   <li>Wait for the device's reply, decrypt it and derive the session key.</li>
     *   <li>Encrypt the two config strings with the session key and send them.</li>
     * </ol>
     *
     * @param callback   result/key callbacks
     * @param deviceKey  device key data as returned by {@link #receiveKeyFromUdp}
     * @param deviceIp   target device address
     * @param wifiCfgs   {@code String[]{ssid, password}} to push to the device
     * @param config     the JDSmartConfig instance
     */
    public static void sendConfigOverTcp(final KeyExchangeCallback callback,
                                         final byte[] deviceKey,
                                         final String deviceIp,
                                         final String[] wifiCfgs,
                                         final JDSmartConfig config) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                boolean result = false;
                String ssid = params[0];
                String password = params[1];

                // 1. Generate random 32-byte secret
                byte[] str32 = config.random32();

                // 2. Generate our own key pair and derive shared secret
                EccKeyInfo eccInfo = new EccKeyInfo();
                EccKeyInfo ecdhKeyPair = config.uEccMakeKey(eccInfo);
                byte[] secretKey = config.secretKey(deviceKey, ecdhKeyPair.getPrikey());

                // 3. Encrypt the 32-byte secret with AES using the shared key
                byte[] r1 = config.aesEncode(str32, secretKey);

                // 4. Build the first TCP packet
                //    Format: JYAP(4) + type(1) + length(1) + r1 + public key blob + CRC(2)
                byte[] msg = new byte[5];
                msg[0] = 'J';
                msg[1] = 'Y';
                msg[2] = 'A';
                msg[3] = 'P';
                msg[4] = 0x02; // packet type

                int dataLen = r1.length + config.packCRCZoomIN(ecdhKeyPair.getPubkey()).length;
                byte[] data = new byte[1];
                data[0] = (byte) dataLen;

                byte[] content = new byte[dataLen];
                // Our public key blob (CRC-zoomed public key)
                byte[] deviceKeyCrc = config.packCRCZoomIN(ecdhKeyPair.getPubkey());
                // r1 goes first, then our public key
                System.arraycopy(r1, 0, content, 0, r1.length);
                System.arraycopy(deviceKeyCrc, 0, content, r1.length,
                        content.length - r1.length);

                // Assemble: header(5) + length(1) + content(dataLen) + CRC(2)
                int totalLen = 5 + data.length + content.length;
                byte[] sendBytes = new byte[totalLen];
                System.arraycopy(msg, 0, sendBytes, 0, msg.length);
                System.arraycopy(data, 0, sendBytes, msg.length, data.length);
                System.arraycopy(content, 0, sendBytes, msg.length + data.length, content.length);

                // Append 2-byte CRC checksum (little-endian via shortToBytes)
                short crcVal = config.packCRC(sendBytes, totalLen);
                byte[] crc = shortToBytes(crcVal);
                byte[] packet = new byte[sendBytes.length + 2];
                System.arraycopy(sendBytes, 0, packet, 0, sendBytes.length);
                System.arraycopy(crc, 0, packet, sendBytes.length, 2);

                Socket socket = null;
                try {
                    // 5. Open TCP connection to device
                    socket = new Socket(deviceIp, 3000);
                    // A device that never replies ends the wait after the one-minute config timeout.
                    socket.setSoTimeout(60 * 1000);
                    BufferedOutputStream writeOut = new BufferedOutputStream(socket.getOutputStream());
                    writeOut.write(packet);
                    writeOut.flush();

                    // 6. Wait for the device's reply: decode it, derive session key,
                    //    then send encrypted WiFi SSID + password.
                    try {
                        InputStream inputStream = socket.getInputStream();
                        DataInputStream dataInputStream = new DataInputStream(inputStream);
                        byte[] resBytes = new byte[10000];
                        boolean flag = true;
                        while (flag) {
                            int resLen = dataInputStream.read(resBytes);
                            if (resLen < 0) {
                                // Stream closed by the device; stop waiting for a reply.
                                break;
                            }
                            if (resLen > 0) {
                                if (resLen < 8) {
                                    // Reply too short to hold header and CRC; stop waiting.
                                    break;
                                }
                                byte[] jdByte = new byte[resLen];
                                System.arraycopy(resBytes, 0, jdByte, 0, resLen);

                                // Bytes 6 to length-2 hold the AES-encrypted reply
                                byte[] ciphByte = new byte[jdByte.length - 8];
                                System.arraycopy(jdByte, 6, ciphByte, 0, ciphByte.length);

                                // Decrypt the device's reply with the random 32-byte value
                                byte[] r2Decode = config.aesDecode(ciphByte, str32);

                                // Derive session key from the decoded reply and the original str32
                                byte[] sessionKey = config.sessionKey(str32, r2Decode);

                                // 7. Build encrypted config packet with WiFi SSID + password
                                //    Format: JYAP(4) + type(1) + length(1) + AES_blob + CRC(2)
                                //    AES blob plaintext: ssidLen(1) + psdLen(1) + ssid + password
                                byte[] msg2 = new byte[5];
                                msg2[0] = 'J';
                                msg2[1] = 'Y';
                                msg2[2] = 'A';
                                msg2[3] = 'P';
                                msg2[4] = 0x04; // packet type

                                byte[] ssidBuf = ssid.getBytes();
                                byte[] psdBuf = password.getBytes();

                                // Plaintext: [ssidLen][psdLen][ssid bytes][psd bytes]
                                byte[] plain = new byte[2 + ssidBuf.length + psdBuf.length];
                                byte[] upSsid = new byte[1];
                                upSsid[0] = (byte) ssidBuf.length;
                                byte[] upPsd = new byte[1];
                                upPsd[0] = (byte) psdBuf.length;
                                System.arraycopy(upSsid, 0, plain, 0, 1);
                                System.arraycopy(upPsd, 0, plain, 1, 1);
                                System.arraycopy(ssidBuf, 0, plain, 2, ssidBuf.length);
                                System.arraycopy(psdBuf, 0, plain, 2 + ssidBuf.length, psdBuf.length);

                                // Encrypt with session key
                                byte[] aesCfgBlob = config.aesEncode(plain, sessionKey);

                                // Assemble: header(5) + lengthByte(1) + aesCfgBlob + CRC(2)
                                byte[] uData = new byte[1];
                                uData[0] = (byte) aesCfgBlob.length;
                                int totalLen2 = 5 + 1 + aesCfgBlob.length;
                                byte[] sendBytes2 = new byte[totalLen2];
                                System.arraycopy(msg2, 0, sendBytes2, 0, msg2.length);
                                System.arraycopy(uData, 0, sendBytes2, msg2.length, 1);
                                System.arraycopy(aesCfgBlob, 0, sendBytes2, msg2.length + 1, aesCfgBlob.length);

                                short crcVal2 = config.packCRC(sendBytes2, totalLen2);
                                byte[] crc2 = shortToBytes(crcVal2);
                                byte[] packet2 = new byte[sendBytes2.length + 2];
                                System.arraycopy(sendBytes2, 0, packet2, 0, sendBytes2.length);
                                System.arraycopy(crc2, 0, packet2, sendBytes2.length, 2);

                                BufferedOutputStream writeOut2 = new BufferedOutputStream(socket.getOutputStream());
                                writeOut2.write(packet2);
                                writeOut2.flush();
                                flag = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (callback != null) {
                    callback.onExchangeResult(result);
                }
            }
        }.execute(wifiCfgs);
    }

    /** Converts a short to a 2-byte little-endian byte array. */
    static byte[] shortToBytes(short value) {
        byte[] result = new byte[2];
        for (int i = 0; i < 2; i++) {
            result[i] = (byte) (value >>> (i * 8));
        }
        return result;
    }

    /**
     * Hex digits used by {@link #toHexString(byte[], int)}.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /** Converts the first {@code len} bytes of {@code buf} to an uppercase hex string. */
    static String toHexString(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(HEX_CHARS[(buf[i] & 0xFF) >> 4]);
            sb.append(HEX_CHARS[buf[i] & 0x0F]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

}
