/*
 * One shared instance implements the SDK listener interface and fans each message out. Adding and
 * removing are synchronized on the instance, while delivery works on a snapshot of the list.
 */
package com.zentaria.mateapp.model.tencent;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tencent SDK's message listener: hands each new message on to every subscriber. A
 * subscriber added twice is held once.
 */
public class MessageObservable implements ILiveMessageListener {
    private static final MessageObservable INSTANCE = new MessageObservable();
    private final List<ILiveMessageListener> mObservers = new ArrayList<>();

    public static MessageObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(ILiveMessageListener listener) {
        if (!mObservers.contains(listener)) {
            mObservers.add(listener);
        }
    }

    public synchronized void deleteObserver(ILiveMessageListener listener) {
        mObservers.remove(listener);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        List<ILiveMessageListener> observers;
        synchronized (this) {
            // Copied under the lock and iterated outside it. An observer can therefore add or
            // remove listeners during its callback without a ConcurrentModificationException, and
            // a listener removed mid-delivery still gets the current message.
            observers = new ArrayList<>(mObservers);
        }
        for (ILiveMessageListener observer : observers) {
            observer.onNewMessage(message);
        }
    }
}
