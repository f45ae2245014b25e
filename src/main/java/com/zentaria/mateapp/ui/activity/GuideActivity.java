/*
 * Splash screen that decides where the app starts and, when saved credentials exist, signs in
 * again before leaving. onCreate schedules a 60-second timeout and then, after a 1000 ms pause,
 * either the login page or an automatic login; all three outcomes arrive as Handler messages in
 * handleMessage. The automatic login posts the saved login request through RetrofitUtil and is
 * answered in the INet callbacks. Status "0" stores the returned profile, may start two background
 * service requests, upserts the login table and opens MainActivity, and every other outcome opens
 * LoginActivity. Each exit finishes this activity, and onDestroy drops any messages still queued.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.LoginRequest;
import com.zentaria.mateapp.db.handler.LoginInfoHandler;
import com.zentaria.mateapp.db.table.LoginInfoTable;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.model.service.RequestNetworkService;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * guide page, just show 1 second
 */
public class GuideActivity extends AppCompatActivity implements Handler.Callback, INet {

    // debug
    private static final String TAG = GuideActivity.class.getSimpleName();
    // message
    private Handler mHandler = null;    // handler
    /**
     * Message codes that handleMessage switches on; each value must stay distinct, or one delayed
     * action would be taken for another.
     */
    private static final int MSG_GO_HOME_PAGE = 0;
    private static final int MSG_GO_LOGIN_PAGE = 1;
    private static final int MSG_SERVER_TIME_OUT = 2;

    /**
     * The timeout is scheduled before any branching, so it also covers the network login that
     * MSG_GO_HOME_PAGE starts; 1 * 60 * 1000 = 60000 ms for the timeout and 1 * 1000 = 1000 ms for
     * the page jump.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_guide_page);
        /**
         * inti handler.
         */
        mHandler = new Handler(this);
        /**
         * If the server does not respond within one minute,
         * the server does not respond. Please retry.
         * jump to login page.
         */
        mHandler.sendEmptyMessageDelayed(MSG_SERVER_TIME_OUT, 1 * 60 * 1000);
        /**
         * Check if there is user information, if there is, jump to home page, if not,
         * show one second and then jump to the login page.
         */
        if (UserManager.getInstance().getLogoutState(this) || !UserManager.getInstance().hasLoginUserInfo(this)) {
            // Logged out or nothing saved: no network call follows on this path, so the timeout
            // has nothing to guard and is cancelled before the 1000 ms jump to LoginActivity.
            if (mHandler.hasMessages(MSG_SERVER_TIME_OUT)) {
                mHandler.removeMessages(MSG_SERVER_TIME_OUT);
            }
            Log.d(TAG, "onCreate() no login user info!");
            /**
             * show 1 second, then jump to LoginActivity.
             */
            mHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN_PAGE, 1 * 1000);
        } else {
            // Saved credentials and not logged out: after 1000 ms MSG_GO_HOME_PAGE runs login(),
            // which still needs the server to accept them before MainActivity opens, and the
            // 60-second timeout stays pending meanwhile.
            Log.d(TAG, "onCreate() has login user info!");
            mHandler.sendEmptyMessageDelayed(MSG_GO_HOME_PAGE, 1 * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    protected void onDestroy() {
        // Passing null as the token matches every pending message, so a queued timeout or page
        // jump cannot fire after the activity is gone.
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Returns true for every code, marking the message handled; MSG_SERVER_TIME_OUT gives up on
     * the automatic login with a toast and the login page.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_LOGIN_PAGE:
                startLoginActivity();
                break;
            case MSG_GO_HOME_PAGE:
                login();
                break;
            case MSG_SERVER_TIME_OUT:
                Toast.makeText(this, getString(R.string.server_not_responding_retry), Toast.LENGTH_SHORT).show();
                startLoginActivity();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // With no body there is nothing to parse, so the user is sent to LoginActivity.
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Log.e(TAG, "onResponse() responseBody is null!");
            startLoginActivity();
            return;
        }

        // The body is read once into resultString and reused for both the status check and
        // setLoginResponseINFO. A missing "statuscode" key, non-JSON text, or any exception thrown
        // later (including one from setLoginResponseINFO after the success toast) lands in the
        // catch and opens LoginActivity.
        try {
            /**
             * convert to string
             */
            String resultString = responseBody.string();
            Log.i(TAG, "onResponse() result = " + resultString);
            /**
             * to json object.
             */
            JSONObject jsonObject = new JSONObject(resultString);
            /**
             * get result of attribute "statuscode".
             */
            String statuscode = jsonObject.getString("statuscode");
            Log.i(TAG, "onResponse() status code = " + statuscode);
            /**
             * Requests are successful
             */
            if (statuscode.equals("0")) {
                // Only the success path cancels the timeout; the other paths finish the activity,
                // and onDestroy clears the queue.
                if (mHandler.hasMessages(MSG_SERVER_TIME_OUT)) {
                    mHandler.removeMessages(MSG_SERVER_TIME_OUT);
                }
                Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                // The ids and profile are written before the next screen is launched.
                setLoginResponseINFO(resultString);
                /**
                 * start main activity
                 */
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
                this.finish();
            } else {
                /**
                 * Requests are failed, jump to LoginActivity
                 */
                startLoginActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startLoginActivity();
        }
    }

    /**
     * onError carries a response and onFailure a Throwable; both fall back to LoginActivity, but
     * only onError shows the server-exception toast.
     */
    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d(TAG, "onError()");
        Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
        startLoginActivity();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d(TAG, "onFailure() t = " + t.toString());
        startLoginActivity();
    }

    /**
     * Common exit for every failure path; finishing drops the splash from the back stack, so Back
     * from the login page does not return here.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Reuses the login request that UserManager already holds instead of asking the user again; it
     * is serialised to JSON with GsonUtil and posted through the login call.
     */
    private void login() {
        /**
         * Check network link status.
         */
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            Log.d(TAG, "login() network disconnect!");
            startLoginActivity();
            return;
        }
        /**
         * convert request object to Json string.
         */
        String jsonStr = GsonUtil.toJson(UserManager.getInstance().getLoginUserInfo(this));
        Log.i(TAG, "login() params ready");
        RetrofitUtil retrofitUtil = new RetrofitUtil(this);
        // RetrofitUtil is built with this activity, which implements INet; onResponse, onError and
        // onFailure are the callbacks for this call.
        Call<ResponseBody> call = retrofitUtil.getAppUrl("http://app-server.example:8986/Qmate/")
                .login(retrofitUtil.getRequestBody(jsonStr));
        retrofitUtil.enqueue(call);
    }

    /**
     * Save the object information returned by the login request in the database.
     *
     * @param resultString login response json
     */
    private void setLoginResponseINFO(String resultString) {
        /**
         * 读取登录返回的数据信息
         */
        LoginInfoTable loginInfoTable = GsonUtil.fromJson(resultString, LoginInfoTable.class);
        // The response JSON is mapped onto LoginInfoTable, then its tel is overwritten with the
        // tel from the saved login request, so the stored account is the number used to sign in.
        LoginRequest loginRequest = UserManager.getInstance().getLoginUserInfo(this);
        loginInfoTable.setTel(loginRequest.getTel());
        Log.i(TAG, "setLoginResponseINFO() loginInfoTable = " + loginInfoTable.toString());
        Log.i(TAG, "setLoginResponseINFO() loginRequest = " + loginRequest.toString());
        /**
         * Save userId、tel、pic、nickName.
         */
        UserManager.getInstance().saveUserId(this, loginInfoTable.getUserId());
        UserManager.getInstance().saveDwUserId(this, loginInfoTable.getDwUserId());
        // Takes the tel copied from the login request above, not a response field.
        UserManager.getInstance().saveAccount(this, loginInfoTable.getTel());
        UserManager.getInstance().saveUserImageUrl(this, loginInfoTable.getUserPic());
        UserManager.getInstance().saveNickName(this, loginInfoTable.getNickName());
        /**
         * Tencent cloud user.
         */
        if (Constants.sIsTencentCloud) {
            // dwUserId is saved as this user id and then read back through getTencentUserId, so
            // both requests below use the stored value.
            UserManager.getInstance().saveTencentUserId(this, loginInfoTable.getDwUserId());
            /**
             * register tencent cloud user and request user sig for im service.
             */
            String tencentUserId = UserManager.getInstance().getTencentUserId(this);
            // Both requests are handed to RequestNetworkService through startService; this method
            // neither waits for nor reads their outcome.
            registerTencentCloudUser(tencentUserId);
            requestTencentUserSig(tencentUserId);
        }
        /**
         * Save information to the database.
         */
        LoginInfoTable loginTempInfo = LoginInfoHandler.getInstance(this).queryInfoData(loginInfoTable.getUserId());
        // Upsert keyed by userId: a missing row is added and an existing one updated; the boolean
        // result is only logged, so a failed write does not stop MainActivity from opening.
        if (loginTempInfo == null) {
            boolean bRet = LoginInfoHandler.getInstance(this).addLoginInfoData(loginInfoTable);
            Log.i(TAG, "setLoginResponseINFO() add table, bRet = " + bRet);
        } else {
            boolean bRet = LoginInfoHandler.getInstance(this).updateLoginInfoData(loginInfoTable);
            Log.i(TAG, "setLoginResponseINFO() update table, bRet = " + bRet);
        }
    }

    /**
     * Register Tencent Cloud.
     *
     * @param tencentUserId tencent user id.
     */
    private void registerTencentCloudUser(String tencentUserId) {
        Log.i(TAG, "registerTencentCloudUser() tencentUserId = " + tencentUserId);
        /**
         * request params.
         */
        JSONObject jsonParams = new JSONObject();
        // If put throws, the exception is only printed and the empty object is still sent as "{}".
        try {
            jsonParams.put("userId", tencentUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonParams.toString();
        Log.i(TAG, "registerTencentCloudUser() request params = " + params);

        // The request is described entirely by the action string and three extras: the full URL,
        // is_request_timestamp set to false, and the JSON body under "request_data".
        Intent intent = new Intent(this, RequestNetworkService.class);
        Bundle bundle = new Bundle();
        intent.setAction("action_request_network");
        /**
         * request url.
         */
        String requestUrl = "http://app-server.example:8986/Qmate/&XFAccount/registeQQ";
        bundle.putString("request_full_url", requestUrl);
        bundle.putBoolean("is_request_timestamp", false);
        /**
         * add request params.
         */
        bundle.putString("request_data", params);
        intent.putExtras(bundle);
        /**
         * start intent service.
         */
        startService(intent);
    }

    /**
     * request tencent user sig for im service.
     *
     * @param tencentUserId tencent user id.
     */
    private void requestTencentUserSig(String tencentUserId) {
        /**
         * request params.
         */
        JSONObject jsonParams = new JSONObject();
        try {
            // The key here is "user_ID", while registerTencentCloudUser uses "userId"; the two
            // payloads use different spellings.
            jsonParams.put("user_ID", tencentUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonParams.toString();
        Log.i(TAG, "requestCreateRoomInfo() request params = " + params);
        /**
         * start RequestNetworkService.
         */
        Intent intent = new Intent(this, RequestNetworkService.class);
        Bundle bundle = new Bundle();
        intent.setAction("action_request_network");
        /**
         * request url.
         */
        String requestUrl = "http://app-server.example:8986/Qmate/&XFAccount/usrSig";
        // Differs from registerTencentCloudUser only in URL and key name; the service start is
        // likewise not awaited.
        bundle.putString("request_full_url", requestUrl);
        bundle.putBoolean("is_request_timestamp", false);
        /**
         * add request params.
         */
        bundle.putString("request_data", params);
        intent.putExtras(bundle);
        /**
         * start intent service.
         */
        startService(intent);
    }
}
