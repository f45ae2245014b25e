/*
 * Manages the app's link to a JD account. It fetches a JD access token from the backend for the
 * current user, hands it to the JD SDK and caches it in shared preferences. When the backend
 * reports the link broken or absent, it wipes the cached token, avatar and nickname. One lazily
 * created instance serves all callers. getJDToken works asynchronously, so its effects land only
 * when the Retrofit callback fires. A helper also hides the soft keyboard for a given view.
 */
package com.zentaria.mateapp.iot.uitls;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.JDConstants;
import com.google.gson.JsonObject;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function : 京东账号工具类
 */

public class JDAccountUtils {

    private static final String TAG = "JDAccountUtils";

    private static JDAccountUtils instance = null;

    private JDAccountUtils() {
    }

    // 双重检查的单例
    public static JDAccountUtils getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (JDAccountUtils.class) {
                if (null == instance) {
                    instance = new JDAccountUtils();
                }
            }
        }
        return instance;
    }

    public void getJDToken() {
        // The backend looks up the token by the app's own user id, not by a JD id.
        String strUserId = UserManager.getInstance().getUserId(MateApplication.getInstance());
        Log.d(TAG, "getJDToken() strUserId = " + strUserId);
        ApiClient.jdService
                .getJDAccessToken(strUserId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
                        if (response == null) {
                            Log.e(TAG, "onResponse() response is null!");
                            return;
                        }
                        JsonObject body = response.body();

                        if (body == null) {
                            Log.e(TAG, "onResponse() responseBody is null!");
                            return;
                        }

                        JsonObject data = body.getAsJsonObject();
                        // The code arrives as a string in the JSON, so it is parsed first. 0 means
                        // success, 1 means failure with a message in data, and any other value is
                        // ignored.
                        int nCode = Integer.parseInt(data.get("code").getAsString());
                        switch (nCode) {
                            case 0: // 成功
                                // On success data holds the token itself. Registering it with
                                // AuthorizeManager lets the JD SDK use it, and the same value is
                                // kept in the ACCESS_TOKEN preferences file under "access_token".
                                String access_token = data.get("data").getAsString();
                                // register access token
                                AuthorizeManager.getInstance().registerAccessToken(access_token);
                                // save access token to sharedPreference
                                SpUtils.saveToLocal(MateApplication.getInstance(), ApiConstants.ACCESS_TOKEN, "access_token", access_token);
                                break;
                            case 1: // 失败
                                // On failure data is a message matched word for word. The
                                // JD-method failure and the not-linked message both clear the
                                // cached account, but only the first shows a toast. The
                                // server-error message only shows a toast, and any other text does
                                // nothing.
                                String strHintInfo = data.get("data").getAsString();
                                switch (strHintInfo) {
                                    case "Fail to Call the JDMethod.":
                                        Log.d(TAG, "onResponse() Fail to Call, data" + data.toString());
                                        Toast.makeText(MateApplication.getInstance(),
                                                "京东账户异常，请重新关联京东账户",
                                                Toast.LENGTH_SHORT).show();
                                        clearAccountInfo();
                                        break;
                                    case "此用户未关联京东账号。":
                                        Log.d(TAG, "onResponse() data = " + data.toString());
                                        clearAccountInfo();
                                        break;
                                    case "Server Error":
                                        Toast.makeText(MateApplication.getInstance(), "服务器异常",
                                                Toast.LENGTH_SHORT).show();
                                        Log.d(TAG, "onResponse() Server Error, data = " + data.toString());
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                        // Network or parse failures are only logged, and the cached data stays as
                        // it was.
                        if (t != null) {
                            Log.e(TAG, "onFailure() t = " + t.toString());
                        }
                    }
                });
    }

    /**
     * Stores empty strings rather than removing the keys, so later reads through
     * SpUtils.getFromLocal get "" instead of their default value.
     */
    public void clearAccountInfo() {
        //清除本地的access token
        SpUtils.saveToLocal(MateApplication.getInstance(), ApiConstants.ACCESS_TOKEN, "access_token", "");

        //清空头像缓存
        SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_AVATAR, "avatar", "");
        //清空用户昵称缓存
        SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_USER_NICK, "user_nick", "");
    }

    /**
     * 键盘隐藏
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
