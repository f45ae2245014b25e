/*
 * Keeps one TLS socket open to a fixed host and port, writes newline-terminated text messages to
 * it, and hands each line it reads back to a MessageListener. connectRunnable opens the socket,
 * completes the handshake, writes the listener's authentication message and then starts a
 * SocketReader on the executor. heartbeatRunnable, re-posted on the Handler, sends heartbeats and
 * decides whether to reconnect or tear down. The socket, reader, waitingReply and timing fields
 * are written from executor threads, the handler's thread and the reader thread without locking. A
 * failed connect or write pauses one second and schedules reconnectRunnable, which only acts while
 * on Wi-Fi.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.os.Handler;

import com.jd.smartcloudmobilesdk.utils.AsyncTaskExecutor;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class DeviceSocketClient {

    /**
     * Supplies the authentication and heartbeat text and receives every line read. It is called
     * without a null check in connectRunnable, so a null listener sends every connect attempt into
     * the one-second retry path.
     */
    MessageListener listener;

    private Context context;
    private SSLSocket socket;
    private int connectState = 100;
    private String host = "socket-gateway.example";
    private int port = 2000;

    /**
     * In milliseconds. It is both the repost period of heartbeatRunnable and the minimum gap since
     * lastSendTime before a heartbeat is written. Any successful send resets lastSendTime, so
     * ordinary traffic postpones heartbeats.
     */
    long heartbeatInterval = 25000L;
    private long lastSendTime = 0;
    /**
     * Ten minutes in milliseconds, measured from timeoutStart. Once it is exceeded,
     * heartbeatRunnable tears the connection down instead of reposting itself.
     */
    private long sessionTimeout = 600000;

    /**
     * A value of 0 means the session has no time limit. It is reset to 0 on every reconnect and
     * every teardown.
     */
    public long timeoutStart = 0;
    /**
     * Time of the last successful write. It is only checked at a heartbeat tick, against a 5000 ms
     * limit.
     */
    private long replyWaitStart = 0;
    /**
     * Appended to every outgoing message. Incoming lines are split by readLine, which accepts \n,
     * \r or \r\n.
     */
    private String lineEnd = "\r\n";
    boolean closed = false;
    /**
     * Set after each successful write and cleared by any line read. It is also cleared on connect
     * and reconnect so an old wait can't trigger a new reconnect.
     */
    public boolean waitingReply = false;
    private SocketReader reader = null;
    /**
     * Static, so it is shared by every instance. It is true from the start and whenever a
     * reconnect or teardown begins, and false only once the authentication message has been
     * written.
     */
    public static boolean reconnectPending = true;

    /**
     * The no-argument Handler binds to the constructing thread's Looper. Construction must
     * therefore happen on a thread with a Looper, and heartbeatRunnable runs on that thread.
     */
    Handler handler = new Handler();

    // Tears down the current connection and connects again, only while on Wi-Fi.
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public final void run() {
            // Off Wi-Fi nothing happens and nothing is rescheduled, so the retry loop from
            // connectRunnable ends here.
            if (CommonUtil.isWifiConnected()) {
                DeviceSocketClient.reconnectPending = true;
                // Clears reply and session timing so the new connection is not judged by the old
                // one.
                DeviceSocketClient.this.waitingReply = false;
                DeviceSocketClient.this.timeoutStart = 0;
                // Removes any queued heartbeat so it cannot fire against the socket being closed.
                DeviceSocketClient.this.handler.removeCallbacks(DeviceSocketClient.this.heartbeatRunnable);
                if (DeviceSocketClient.this.reader != null) {
                    // stop() also closes the reader's socket, which unblocks its readLine. The
                    // close below then only acts if the field points to a different, still open
                    // socket.
                    DeviceSocketClient.this.reader.stop();
                }
                try {
                    if (!(DeviceSocketClient.this.socket == null || DeviceSocketClient.this.socket.isClosed())) {
                        DeviceSocketClient.this.socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Connecting blocks, so it runs on the executor rather than on the caller's
                // thread.
                AsyncTaskExecutor.execute(DeviceSocketClient.this.connectRunnable);
            }
        }
    };

    Runnable connectRunnable = new Runnable() {
        @Override
        public final void run() {
            DeviceSocketClient.this.connectState = 100;
            DeviceSocketClient.this.waitingReply = false;
            try {
                // When the factory is null the method simply ends: no socket is created and no
                // retry is scheduled.
                SSLSocketFactory socketFactory = CertSocketFactory.createSocketFactory(DeviceSocketClient.this.context);
                if (socketFactory != null) {
                    DeviceSocketClient.this.socket = (SSLSocket) socketFactory.createSocket();
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(DeviceSocketClient.this.host, DeviceSocketClient.this.port);
                    DeviceSocketClient.this.socket.connect(inetSocketAddress);
                    DeviceSocketClient.this.socket.setKeepAlive(true);
                    DeviceSocketClient.this.socket.setTcpNoDelay(true);
                    // A linger of 0 makes close() reset the connection at once instead of waiting
                    // for unsent data.
                    DeviceSocketClient.this.socket.setSoLinger(true, 0);
                    // Handshaking explicitly makes TLS failures surface here and go to the retry
                    // path, rather than on the first write.
                    DeviceSocketClient.this.socket.startHandshake();
                    // On failure no reader is started. If the write threw an IOException,
                    // sendMessage has already scheduled reconnectRunnable itself.
                    if (!DeviceSocketClient.this.sendMessage(DeviceSocketClient.this.listener.initAuth())) {
                        return;
                    }
                    DeviceSocketClient.reconnectPending = false;
                    // The reader keeps its own reference to this socket, so a later reconnect that
                    // replaces the field does not redirect it.
                    DeviceSocketClient.this.reader = new SocketReader(DeviceSocketClient.this.socket);
                    AsyncTaskExecutor.execute(DeviceSocketClient.this.reader);
                }
            } catch (Exception e) {
                try {
                    // The one-second pause caps retries at about one attempt per second while
                    // connecting keeps failing.
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                AsyncTaskExecutor.execute(DeviceSocketClient.this.reconnectRunnable);
                e.printStackTrace();
            }
        }
    };

    // Sends heartbeats while the session is open; reconnects when a reply is overdue or a send fails.
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public final void run() {
            // Example: with timeoutStart set 700000 ms ago, 700000 is not below 600000, so control
            // skips to the teardown at the end. A closed client also goes there.
            if (!DeviceSocketClient.this.closed && (DeviceSocketClient.this.timeoutStart == 0 || System.currentTimeMillis() - DeviceSocketClient.this.timeoutStart < DeviceSocketClient.this.sessionTimeout)) {
                // Example: a heartbeat is written at t=0 and the next tick comes at t=25000. If no
                // line arrived in between, 25000 is not below 5000, so the client reconnects. In
                // practice each write needs a reply before the next tick.
                if (!DeviceSocketClient.this.waitingReply || System.currentTimeMillis() - DeviceSocketClient.this.replyWaitStart < 5000) {
                    // Example: if the last send was 10000 ms ago, no heartbeat is written on this
                    // tick, but the runnable is still reposted.
                    if (System.currentTimeMillis() - DeviceSocketClient.this.lastSendTime >= DeviceSocketClient.this.heartbeatInterval) {
                        // The write runs on the executor so socket I/O does not block the
                        // handler's thread.
                        AsyncTaskExecutor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                String message = DeviceSocketClient.this.listener.connectionMsg("", "heartbeat");
                                SSLSocket current = DeviceSocketClient.this.socket;
                                // Sampled before sendMessage, because sendMessage only reaches its
                                // own reconnect branch when the socket was writable.
                                boolean writable = current != null && !current.isClosed() && !current.isOutputShutdown();
                                // A failed write on a writable socket on Wi-Fi has already scheduled
                                // reconnectRunnable inside sendMessage.
                                if (!DeviceSocketClient.this.sendMessage(message) && (!writable || !CommonUtil.isWifiConnected())) {
                                    DeviceSocketClient.this.handler.removeCallbacks(DeviceSocketClient.this.heartbeatRunnable);
                                    DeviceSocketClient.this.reader.stop();
                                    try {
                                        if (!(DeviceSocketClient.this.socket == null || DeviceSocketClient.this.socket.isClosed())) {
                                            DeviceSocketClient.this.socket.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    AsyncTaskExecutor.execute(DeviceSocketClient.this.connectRunnable);
                                }
                            }
                        });
                    }
                    // Here `this` is heartbeatRunnable itself, so the ticks keep going at
                    // heartbeatInterval.
                    DeviceSocketClient.this.handler.postDelayed(this, DeviceSocketClient.this.heartbeatInterval);
                    return;
                }
                // The reply is overdue, so the client reconnects without reposting the heartbeat.
                AsyncTaskExecutor.execute(DeviceSocketClient.this.reconnectRunnable);
                return;
            }
            // Closed, or session expired: the teardown runs on the executor, nothing reconnects
            // and the heartbeat is not reposted. Ticks stop until something posts
            // heartbeatRunnable again.
            AsyncTaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    DeviceSocketClient.this.handler.removeCallbacks(DeviceSocketClient.this.heartbeatRunnable);
                    DeviceSocketClient.this.reader.stop();
                    try {
                        if (!(DeviceSocketClient.this.socket == null || DeviceSocketClient.this.socket.isClosed())) {
                            DeviceSocketClient.this.socket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    DeviceSocketClient.reconnectPending = true;
                    DeviceSocketClient.this.timeoutStart = 0;
                }
            });
        }
    };

    /**
     * connectionMsg builds an outgoing message from data and a type, initAuth gives the first
     * message after connecting, and readMsg receives each incoming line.
     */
    public interface MessageListener {
        String connectionMsg(String data, String type);

        String initAuth();

        void readMsg(String message);
    }

    public DeviceSocketClient(MessageListener messageListener, Context context) {
        this.listener = messageListener;
        this.context = context;
    }

    /**
     * Returns false with no side effects when there is no socket or its output is closed. On a
     * write failure it blocks the caller for one second, schedules reconnectRunnable and returns
     * false. On success it records the send and reply-wait times.
     */
    public final boolean sendMessage(String message) {
        if (this.socket == null) {
            return false;
        }
        if (!this.socket.isClosed() && !this.socket.isOutputShutdown()) {
            try {
                OutputStream outputStream = this.socket.getOutputStream();
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                outputStream.write((message + this.lineEnd).getBytes());
                outputStream.flush();
                this.waitingReply = true;
                this.replyWaitStart = System.currentTimeMillis();
            } catch (IOException e2) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e3) {
                }
                AsyncTaskExecutor.execute(this.reconnectRunnable);
                e2.printStackTrace();
                return false;
            }
            this.lastSendTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Reads lines from one socket until it is stopped, the socket closes or the stream ends. Each
     * line clears waitingReply and goes to the listener.
     */
    final class SocketReader implements Runnable {

        private SSLSocket socket;

        private boolean running = true;

        public SocketReader(SSLSocket socket) {
            this.socket = socket;
        }

        /**
         * Closing the socket is what ends a readLine that is already blocked. The flag alone is
         * only checked between lines.
         */
        public final void stop() {
            this.running = false;
            try {
                if (this.socket != null && !this.socket.isClosed()) {
                    this.socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void run() {
            if (this.socket != null) {
                try {
                    InputStream inputStream = this.socket.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    while (!this.socket.isClosed() && !this.socket.isInputShutdown() && this.running) {
                        String readLine = bufferedReader.readLine();
                        // A null line means the peer closed the stream. The reader ends without
                        // scheduling a reconnect; the next failed write or overdue reply does
                        // that.
                        if (readLine == null) {
                            return;
                        }
                        // Cleared before dispatch, so any incoming line counts as a reply, not
                        // only a heartbeat answer.
                        DeviceSocketClient.this.waitingReply = false;
                        DeviceSocketClient.this.listener.readMsg(readLine);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }
}
