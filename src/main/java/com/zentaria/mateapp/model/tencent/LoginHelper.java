/*
 * Each instance reports to one ILoginView. login installs a forced-offline listener and then
 * starts the login, and every SDK callback updates the static sIsLogin flag before calling the
 * view. Because the flag is static, isLogin reflects the latest outcome across all instances.
 */
package com.zentaria.mateapp.model.tencent;

import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * Logs in to and out of the Tencent SDK with the server-issued user sig and reports to the view;
 * an account forced offline is reported as updateLoginState(false).
 */
public class LoginHelper {
    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Set true only on login success; cleared on login error, forced offline and logout success,
     * but left unchanged on logout error.
     */
    private static boolean sIsLogin = false;
    private final ILoginView mView;

    public LoginHelper(ILoginView view) {
        mView = view;
    }

    public static boolean isLogin() {
        return sIsLogin;
    }

    public void login(String userId, String userSig) {
        // Installed before the login call, so a forced offline after a successful login reaches
        // this helper's view.
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
                Log.w(TAG, "onForceOffline() error = " + error + ", message = " + message);
                sIsLogin = false;
                mView.updateLoginState(false);
            }
        });
        ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // On success the view gets two calls in order: onLoginSDKSuccess, then
                // updateLoginState(true).
                sIsLogin = true;
                mView.onLoginSDKSuccess();
                mView.updateLoginState(true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                sIsLogin = false;
                mView.onLoginSDKFailed(module, errCode, errMsg);
            }
        });
    }

    public void logout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                sIsLogin = false;
                mView.onLogoutSDKSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed logout leaves sIsLogin as it was.
                mView.onLogoutSDKFailed(module, errCode, errMsg);
            }
        });
    }
}
