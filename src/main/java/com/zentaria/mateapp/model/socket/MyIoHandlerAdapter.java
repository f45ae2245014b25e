/*
 * Handles MINA session events for the TCP client by logging each event name and then running
 * IoHandlerAdapter's default behaviour. It keeps no state and never writes to or closes a session.
 */
package com.zentaria.mateapp.model.socket;

import android.util.Log;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MyIoHandlerAdapter extends IoHandlerAdapter {
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // With the text-line codec that MinaThread installs, message is one decoded String line.
        Log.d("bqt", "messageReceived:" + message.toString());
        super.messageReceived(session, message);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        // Fires once a written message, such as MinaThread's single line, has been sent.
        Log.d("bqt", "messageSent...");
        super.messageSent(session, message);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.d("bqt", "sessionClosed...");
        super.sessionClosed(session);
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Log.d("bqt", "sessionCreated...");
        super.sessionCreated(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.d("bqt", "sessionOpened...");
        super.sessionOpened(session);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        Log.d("bqt", "sessionIdle...");
        super.sessionIdle(session, status);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Only the event name is logged, not cause; the superclass handling still runs after it.
        Log.d("bqt", "exceptionCaught...");
        super.exceptionCaught(session, cause);
    }
}
