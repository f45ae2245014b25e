/*
 * Links the logged-in user to an account on an external OAuth service and then registers this
 * device with it, entirely through asynchronous callbacks. authorize gets an authorization code
 * from the SDK's AuthorizeManager and sends it, with the user id and state, to the backend through
 * ApiClient.jdService. Only on a success code does it store the returned access token, avatar and
 * nickname through SpUtils and then call registerDevice2JD. Both steps report outcomes only
 * through logs or toasts; nothing is returned to callers.
 */
package com.zentaria.mateapp.iot.auth;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.auth.model.JDBlinkAuthBean;
import com.zentaria.mateapp.iot.bean.RegisterDeviceBean;
import com.zentaria.mateapp.iot.uitls.NetworkUtils;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthAction {
    private static final String TAG = AuthAction.class.getSimpleName();
    /**
     * Returns immediately; all further work happens in the callbacks, using the app key, redirect
     * URI and state constants from ApiConstants.
     */
    public static void authorize(){
        AuthorizeManager.getInstance().authorize(ApiConstants.APPKEY, ApiConstants.REDIRECTURI, ApiConstants.STATE, new AuthorizeCallback()
        {
            // Receives the authorization code and the state. Both are forwarded unchanged to the
            // backend; the state is also written to both the SDK logger and Logcat.
            @Override
            public void onResponse(String code, String state)//获取京东OAuth2授权验证权限信息
            {
                JLog.e(TAG, "authorize state = " + state);
                Log.e(TAG,"authorize state = " + state);

                // The user id is read when the callback runs, so it belongs to whoever is logged
                // in when authorization finishes.
                String userId = UserManager.getInstance().getUserId(MateApplication.getInstance());
                JDBlinkAuthBean blinkAuthBean = new JDBlinkAuthBean();
                blinkAuthBean.setUserId(userId);
                blinkAuthBean.setCode(code);
                blinkAuthBean.setState(state);
                ApiClient.jdService.authJdAccount(blinkAuthBean).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
                        if (response == null)
                        {
                            Log.e(TAG,"onResponse() response is null!");
                            return;
                        }
                        JsonObject responseBody = response.body();
                        if (responseBody == null)
                        {
                            Log.e(TAG,"onResponse() responseBody is null!");
                            return;
                        }
                        // getAsJsonObject on a JsonObject returns that same object. The code field
                        // is read as a string and then parsed, so both "0" and 0 in the JSON give
                        // 0.
                        JsonObject rsp = responseBody.getAsJsonObject();
                        int returnCode = Integer.parseInt(rsp.get("code").getAsString());
                        switch (returnCode){
                            case 0:
                                // The toast appears before the data fields are read. Retrofit on
                                // Android delivers enqueue callbacks on the main thread, which
                                // showing a Toast needs.
                                Toast.makeText(MateApplication.getInstance(), "关联成功", Toast.LENGTH_SHORT).show();
                                JsonObject data = rsp.get("data").getAsJsonObject();
                                String access_token = data.get("access_token").getAsString();
                                String avatar = data.get("avatar").getAsString();
                                String user_nick = data.get("user_nick").getAsString();
                                // Each value is saved under its own constant and key, so anything
                                // reading it back must use the same pair, for example
                                // ApiConstants.ACCESS_TOKEN with "access_token".
                                SpUtils.saveToLocal(MateApplication.getInstance(),ApiConstants.ACCESS_TOKEN,"access_token",access_token);
                                SpUtils.saveToLocal(MateApplication.getInstance(),JDConstants.JD_AVATAR,"avatar",avatar);
                                SpUtils.saveToLocal(MateApplication.getInstance(),JDConstants.JD_USER_NICK,"user_nick",user_nick);
                                // Device registration runs only after a successful link, never on
                                // the other branches.
                                registerDevice2JD();
                                break;
                            case 1:
                                Toast.makeText(MateApplication.getInstance(), "服务器异常", Toast.LENGTH_SHORT).show();
                                break;
                            // Any other code is dropped without a message.
                            default:
                                break;
                        }
                    }
                    @Override
                    public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                        // Transport failures are only logged at debug level; the user sees no
                        // toast.
                        if (t != null)
                        {
                            Log.d(TAG, " onFailure() t = " + t.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * 注册设备到京东Alpha
     */
    private static void registerDevice2JD() {
        // Builds the register request: method names the remote operation, and paramJson is carried
        // as a JSON string nested inside the request, not as an object.
        String userId = UserManager.getInstance().getUserId(MateApplication.getInstance());
        RegisterDeviceBean deviceBean = new RegisterDeviceBean();
        deviceBean.setUserId(userId);
        deviceBean.setMethod("jd.smart.open.alpha.device.register");
        AccountInfoTable accountInfoTable = UserManager.getInstance().getDisplayAccountInfo(MateApplication.getInstance());
        RegisterDeviceBean.ParamJson paramJson = new RegisterDeviceBean.ParamJson();
        // The device id is the displayed account's MAC address in lower case, so "AA:BB:…" is sent
        // as "aa:bb:…".
        paramJson.setDevice_id(accountInfoTable.getMacAddress().toLowerCase());
        paramJson.setClient_ip(NetworkUtils.getIp(MateApplication.getInstance()));
        paramJson.setVersion("1");
        Gson gson = new Gson();
        deviceBean.setParamJson(gson.toJson(paramJson));
        Log.e("自定义标签","类名==AuthAction方法名==registerDevice2JD=====:  "+deviceBean.toString());
        ApiClient.jdService.registerDevicetoJD(deviceBean).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
                if (response == null)
                {
                    Log.e(TAG,"onResponse() response is null!");
                    return;
                }
                JsonObject responseBody = response.body();
                if (responseBody == null)
                {
                    Log.e(TAG,"onResponse() responseBody is null!");
                    return;
                }
                JsonObject rsp = responseBody.getAsJsonObject();
                int returnCode = Integer.parseInt(rsp.get("code").getAsString());
                switch (returnCode){
                    case 0:
                        // Here data is read as a plain string, unlike the object in the auth
                        // response. Success is logged only when that string contains the register
                        // response key; otherwise a code of 0 passes silently.
                        String result = rsp.get("data").getAsString();
                        if (result.contains("jd_smart_open_alpha_device_register_response")){
                            Log.e(TAG,"注册设备到京东Alpha成功！！  "+result);
                        }
                        break;
                    case 1:
                        // The whole response body is logged on this code.
                        Log.e(TAG,"注册设备到京东Alpha失败！！"+responseBody.toString());
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
                if (t != null)
                {
                    Log.d(TAG, " onFailure() t = " + t.toString());
                }
            }
        });
    }
}
