/*
 * Runs a one-shot TCP client on its own thread. It connects through Apache MINA to the given host
 * and port, writes one text line, then blocks until the connection closes, and disposes the
 * connector at the end. The constructor only stores its arguments, and run() reads them. Incoming
 * lines and session events go to MyIoHandlerAdapter.
 */
package com.zentaria.mateapp.model.socket;

import android.util.Log;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * TCP客户端：连接服务器，发送一条文本消息，并等待连接关闭
 */
public class MinaThread extends Thread {

    private static final String TAG = MinaThread.class.getSimpleName();

    private String mContent;
    private String mCurrentIP;
    private int mTcpPort;

    public MinaThread(String content, String currentIP, int tcpPort) {
        mContent = content;
        mCurrentIP = currentIP;
        mTcpPort = tcpPort;
    }

    @Override
    public void run() {
        super.run();
        Log.d(TAG, "run() client link starts");
        IoConnector connector = null;
        try {
            connector = new NioSocketConnector();
            // A connect attempt gives up after 30 000 ms.
            connector.setConnectTimeoutMillis(30 * 1000);
            // The text-line codec uses UTF-8 with CRLF in both directions, so mContent is sent as
            // one CRLF-terminated line and incoming bytes arrive as String messages split at CRLF.
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(
                    Charset.forName( "UTF-8" ), LineDelimiter.WINDOWS.getValue(), LineDelimiter.WINDOWS.getValue())));
            connector.setHandler(new MyIoHandlerAdapter());
            ConnectFuture cf = connector.connect(new InetSocketAddress(mCurrentIP, mTcpPort));
            cf.awaitUninterruptibly();
            IoSession session = cf.getSession();
            session.write(mContent);
            // The thread stays blocked here until the session closes; neither this class nor its
            // handler closes it, so the peer or the network must end it.
            session.getCloseFuture().awaitUninterruptibly();
            Log.d(TAG, "run() client link disconnect");
        } catch (Exception e) {
            // An exception from connecting, writing or waiting is only logged; the thread then
            // ends.
            Log.e(TAG, "run() client link exception, e = " + e);
        } finally {
            if (connector != null) {
                // The connector is disposed whether the run succeeded or failed.
                connector.dispose();
            }
        }
    }
}
