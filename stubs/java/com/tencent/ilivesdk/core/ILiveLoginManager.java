/* Stand-in for Tencent iLive's login manager (a sign-in service): takes any user id with a
 * non-empty sig. */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * Login here never reaches a service: any non-empty id and sig succeed, where the iLive SDK checks
 * the sig with its sign-in service and fails a sig that is wrong or expired.
 */
public class ILiveLoginManager {

    private static final ILiveLoginManager instance = new ILiveLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String myUserId;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(final String id, String sig, final ILiveCallBack callBack) {
        final boolean ok = id != null && !id.isEmpty() && sig != null && !sig.isEmpty();
        if (ok) {
            myUserId = id;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    callBack.onSuccess(0);
                } else {
                    callBack.onError("ILiveSDK", 8005, "no user id or sig");
                }
            }
        });
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().onDestory();
        myUserId = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }
        });
    }

    /** Hears the service put the account offline (it signed in elsewhere). */
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private volatile TILVBStatusListener statusListener;

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    /** The service puts the signed-in account offline, as a sign-in elsewhere would. */
    public void forceOffline(final int error, final String message) {
        myUserId = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onForceOffline(error, message);
                }
            }
        });
    }

    public boolean isLogin() {
        return myUserId != null;
    }

    public String getMyUserId() {
        return myUserId;
    }
}
