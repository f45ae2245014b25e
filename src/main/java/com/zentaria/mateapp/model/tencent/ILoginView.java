/*
 * Callback contract for login and logout results; each failure carries its module, error code and
 * message.
 */
package com.zentaria.mateapp.model.tencent;

public interface ILoginView {
    void onLoginSDKSuccess();

    void onLoginSDKFailed(String module, int errCode, String errMsg);

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(String module, int errCode, String errMsg);

    void updateLoginState(boolean isLogined);
}
