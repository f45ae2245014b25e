/* Stand-in for Tencent iLive's room options (a video host): what a room starts with and who is
 * told of its events; the key, role and quality settings are taken as given. */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;

@SuppressWarnings("unchecked")
public class ILiveRoomOption<T extends ILiveRoomOption> {

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] ids, AVView[] views, int count, int ret, String errMsg);
    }

    public interface onRecvCustomDataListener {
        void onRecvCustomData(String id, AVRoomMulti.AVCustomData data);
    }

    boolean autoCamera = true;
    ILiveCameraListener cameraListener;
    ILiveMemStatusLisenter memberStatusListener;
    onRequestViewListener requestViewListener;

    public T privateMapKey(String key) {
        return (T) this;
    }

    public T autoRender(boolean auto) {
        return (T) this;
    }

    public T imsupport(boolean support) {
        return (T) this;
    }

    public T groupType(String type) {
        return (T) this;
    }

    public T controlRole(String role) {
        return (T) this;
    }

    public T highAudioQuality(boolean high) {
        return (T) this;
    }

    public T autoFocus(boolean auto) {
        return (T) this;
    }

    /**
     * The exception, disconnect and custom data listeners are dropped here, so they are never
     * called, unlike in iLive, which reports those events through them.
     */
    public T exceptionListener(onExceptionListener listener) {
        return (T) this;
    }

    public T roomDisconnectListener(onRoomDisconnectListener listener) {
        return (T) this;
    }

    public T recvCustomDataListener(onRecvCustomDataListener listener) {
        return (T) this;
    }

    public T autoCamera(boolean auto) {
        autoCamera = auto;
        return (T) this;
    }

    /**
     * Microphone and speaker start-up are ignored; only the camera's start-up takes effect in this
     * stub.
     */
    public T autoMic(boolean auto) {
        return (T) this;
    }

    public T autoSpeaker(boolean auto) {
        return (T) this;
    }

    public T cameraListener(ILiveCameraListener listener) {
        cameraListener = listener;
        return (T) this;
    }

    public T setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return (T) this;
    }

    public T setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return (T) this;
    }
}
