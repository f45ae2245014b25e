/*
 * Manual sign-in screen: the login button is enabled only when both fields hold text, and a click
 * checks the network and an 11-digit phone pattern before sending. The filled request is saved to
 * UserManager first, then posted through RetrofitUtil, whose INet callbacks dismiss the progress
 * dialog on each failure. A successful reply stores the profile, may start two background service
 * requests and upserts the login table. The screen moves to MainActivity only when mSpListener
 * sees the "user_sig" preference change; that listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.zentaria.mateapp.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
 * Login page.
 */
public class LoginActivity extends AppCompatActivity implements INet {
    // debug.
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.et_login_userName)
    EditText mEdtUserName;
    @BindView(R.id.et_login_password)
    EditText mEdtPassword;
    @BindView(R.id.activity_login_head_image)
    ImageView mIvHead;
    @BindView(R.id.login_pwd_visibility)
    ImageView mIvPwdVisibility;
    /**
     * Shown in login() and dismissed by each failure callback or by mSpListener once sign-in
     * completes.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Change the visibility of password state.
     */
    private boolean mLoginPwdShow = true;
    /**
     * Request login bean.
     */
    private LoginRequest mLoginRequest = null;
    /**
     * listen Shard Preference changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSpListener = new
            SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Completion signal for login: the success path in onResponse leaves the
                    // dialog up, and only a change to "user_sig" dismisses it and opens
                    // MainActivity; other keys are ignored.
                    if (key.equals("user_sig")) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        startMain();
                    }
                }
            };

    /**
     * One handler for four clickable views, dispatched by view id.
     */
    @OnClick({R.id.btn_login, R.id.tv_findPassword, R.id.tv_register, R.id.login_pwd_visibility})
    void click(View view) {
        switch (view.getId()) {
            /**
             * Click Login button.
             */
            case R.id.btn_login:
                login();
                break;
            /**
             * Click register text.
             */
            case R.id.tv_register:
                startRegister();
                break;
            /**
             * Click find password text.
             */
            case R.id.tv_findPassword:
                startFindPassword();
                break;
            /**
             * Click login password visibility.
             */
            case R.id.login_pwd_visibility:
                loginPwdShow();
                break;
            default:
                break;
        }
    }

    /**
     * text watch to check UserName or Password input box changed.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both fields are re-read on each change to either one. For example, name
            // "13812345678" with an empty password keeps the button disabled and dimmed, and
            // typing one password character enables it.
            String userName = mEdtUserName.getText().toString();
            String password = mEdtPassword.getText().toString();

            if (userName.isEmpty() || password.isEmpty()) {
                mBtnLogin.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                mBtnLogin.setEnabled(false);
            } else {
                mBtnLogin.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                mBtnLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Watchers are attached before getHeadImage fills in the saved tel, so that prefill also
        // runs the enable check.
        mEdtUserName.addTextChangedListener(mTextWatcher);
        mEdtPassword.addTextChangedListener(mTextWatcher);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.logging_in));
        /**
         * show the tel & image.
         */
        mLoginRequest = UserManager.getInstance().getLoginUserInfo(this);
        // The tel and head image are prefilled only when a saved login request exists.
        if (mLoginRequest != null) {
            getHeadImage();
        }
        /**
         * to listener sp changed.
         */
        UserManager.getInstance().registerSharePreference(this, mSpListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the listener does not outlive the activity.
        UserManager.getInstance().unregisterSharePreference(this, mSpListener);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d(TAG, "onResponse() enter");
        ResponseBody responseBody = response.body();
        // With no body there is nothing to report, so the dialog closes without a toast.
        if (responseBody == null) {
            Log.e(TAG, "onResponse() responseBody is null!");
            mProgressDialog.dismiss();
            return;
        }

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
            Log.i(TAG, "onResponse() statuscode = " + statuscode + " \n" + jsonObject.toString());
            /**
             * login successful
             */
            if (statuscode.equals("0") && !jsonObject.getString("userid").equals("")) {
                setLoginResponseINFO(resultString);
                // Clears the logged-out flag that GuideActivity checks before attempting an
                // automatic login.
                UserManager.getInstance().saveLogoutState(this, false);
            } else {
                // The server's own "statusinfo" text is shown; if that key is missing, the catch
                // shows the generic server-exception toast instead.
                Toast.makeText(this, jsonObject.getString("statusinfo"), Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
            Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onError shows a server-exception toast and onFailure a no-response toast; both only close
     * the dialog and leave the user on this screen.
     */
    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d(TAG, "onError()");
        Toast.makeText(this, getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d(TAG, "onFailure()");
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show();
    }

    /**
     * The network and phone checks run before the dialog is shown, so a rejected input never
     * leaves it open.
     */
    private void login() {
        String userName = mEdtUserName.getText().toString();
        String password = mEdtPassword.getText().toString();
        // The Settings.Secure ANDROID_ID value serves as the request's channel id.
        String channelId = getAndroidId(this);
        Log.d(TAG, "login() channlId = " + channelId);
        /**
         * check network state.
         */
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Log.d(TAG, "login() network instability");
            Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * check phone number effective.
         */
        if (!validatePhoneNumber(userName)) {
            Toast.makeText(this, getString(R.string.number_exception), Toast.LENGTH_LONG).show();
            return;
        }

        mProgressDialog.show();

        // The request is filled only after validation passes. It is saved to UserManager before
        // sending because setLoginResponseINFO reads the tel back from there when the reply
        // arrives.
        mLoginRequest.setTel(userName);
        mLoginRequest.setPassword(password);
        mLoginRequest.setChannlId(channelId);
        /**
         * save login request user information.
         */
        UserManager.getInstance().saveLoginUserInfo(this, mLoginRequest);

        /**
         * convert request object to Json string.
         */
        String jsonStr = GsonUtil.toJson(mLoginRequest);
        Log.i(TAG, "login() request params ready");
        RetrofitUtil retrofitUtil = new RetrofitUtil(this);
        // RetrofitUtil is built with this activity, which implements INet; the reply comes back
        // through onResponse, onError or onFailure.
        Call<ResponseBody> call = retrofitUtil.getAppUrl("http://app-server.example:8986/Qmate/")
                .login(retrofitUtil.getRequestBody(jsonStr));
        retrofitUtil.enqueue(call);
    }

    /**
     * The register and find-password screens open on top of this one without finishing it, so Back
     * returns here.
     */
    private void startRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        this.startActivity(intent);
    }

    private void startFindPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        this.startActivity(intent);
    }

    /**
     * Finishes the login page so Back from MainActivity does not return to it.
     */
    private void startMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        LoginActivity.this.startActivity(intent);
        LoginActivity.this.finish();
    }

    /**
     * check phone number effective or not.
     *
     * @param phoneNumber phone number to check
     * @return TRUE-effective, FALSE-non-effective
     */
    private boolean validatePhoneNumber(String phoneNumber) {
        // Eleven digits: a leading 1, a second digit from 3 to 9, then nine more, with matches
        // requiring the whole string. For example, "13812345678" matches, "12812345678" fails on
        // its second digit and "1381234567" fails with only ten digits. Empty or null input
        // returns false before matching.
        String PHONE_NUMBER_REGEX = "[1][3-9]\\d{9}";
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.matches(PHONE_NUMBER_REGEX)) {
                return true;
            }
        }

        return false;
    }

    private void loginPwdShow() {
        // Starting from true, the first tap shows plain text with the visible-eye icon and sets
        // the flag to false, and the second tap restores the dots. setSelection places the cursor
        // after the last character once the transformation changes.
        if (mLoginPwdShow) {
            Log.i(TAG, "loginPwdShow() show password");
            Drawable drawable = getDrawable(R.mipmap.password_visibility);
            mIvPwdVisibility.setImageDrawable(drawable);
            mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEdtPassword.setSelection(mEdtPassword.getText().length());
            mLoginPwdShow = false;
        } else {
            Log.i(TAG, "loginPwdShow() hide password");
            /**
             * " display as dot (*) "
             */
            Drawable drawable = getDrawable(R.mipmap.password_hide);
            mIvPwdVisibility.setImageDrawable(drawable);
            mEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEdtPassword.setSelection(mEdtPassword.getText().length());
            mLoginPwdShow = true;
        }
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
        // Overwrites the response's tel with the one saved in login(), so the stored account is
        // the number the user typed.
        LoginRequest loginRequest = UserManager.getInstance().getLoginUserInfo(this);
        loginInfoTable.setTel(loginRequest.getTel());
        Log.d(TAG, "setLoginResponseINFO() loginInfoTable = " + loginInfoTable.toString());
        Log.d(TAG, "setLoginResponseINFO() loginRequest = " + loginRequest.toString());
        /**
         * Save userId、tel、pic、nickName.
         */
        UserManager.getInstance().saveUserId(this, loginInfoTable.getUserId());
        UserManager.getInstance().saveDwUserId(this, loginInfoTable.getDwUserId());
        UserManager.getInstance().saveAccount(this, loginInfoTable.getTel());
        UserManager.getInstance().saveUserImageUrl(this, loginInfoTable.getUserPic());
        UserManager.getInstance().saveNickName(this, loginInfoTable.getNickName());
        /**
         * Tencent cloud user.
         */
        if (Constants.sIsTencentCloud) {
            // dwUserId is saved as this user id and read back, so both service requests use the
            // stored value.
            UserManager.getInstance().saveTencentUserId(this, loginInfoTable.getDwUserId());
            /**
             * register tencent cloud user and request user sig for im service.
             */
            String tencentUserId = UserManager.getInstance().getTencentUserId(this);
            // Both requests go to RequestNetworkService through startService; this method does not
            // wait for them.
            registerTencentCloudUser(tencentUserId);
            requestTencentUserSig(tencentUserId);
        }
        /**
         * Save information to the database.
         */
        LoginInfoTable loginTempInfo = LoginInfoHandler.getInstance(this).queryInfoData(loginInfoTable.getUserId());
        // Upsert keyed by userId; the add or update result is only logged.
        if (loginTempInfo == null) {
            boolean bRet = LoginInfoHandler.getInstance(this).addLoginInfoData(loginInfoTable);
            Log.i(TAG, "setLoginResponseINFO() add table, bRet = " + bRet);
        } else {
            boolean bRet = LoginInfoHandler.getInstance(this).updateLoginInfoData(loginInfoTable);
            Log.i(TAG, "setLoginResponseINFO() update table, bRet = " + bRet);
        }

    }

    /**
     * get android id, used as channel id.
     *
     * @param context context
     * @return android id
     */
    private String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    private void getHeadImage() {
        // Prefills the user name with the saved account and shows the saved head image, which is
        // kept only while the field holds exactly that account.
        final String tel = UserManager.getInstance().getAccount(LoginActivity.this);
        final String imageUrl = UserManager.getInstance().getUserImageUrl(LoginActivity.this);
        Log.i(TAG, "getHeadImage() tel = " + tel + ", imageUrl" + imageUrl);

        // An empty URL, or one equal to the bare base string, carries no picture path, so the
        // default icon is used; any other value loads through Glide.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("http://file-server.example:8314/")) {
            mIvHead.setImageResource(R.mipmap.default_icon);
        } else {
            Glide.with(LoginActivity.this).load(imageUrl).into(mIvHead);
        }

        mEdtUserName.setText(tel);
        // Moves the cursor to the end of the prefilled number.
        mEdtUserName.setSelection(tel.length());

        // Added after setText, so the prefill itself does not trigger it. Each edit first resets
        // to the default icon, and afterTextChanged restores the saved image only when the text
        // equals tel again; for example, deleting the last digit shows the default icon and
        // retyping it reloads the image.
        mEdtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mIvHead.setImageResource(R.mipmap.default_icon);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(tel)) {
                    if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("http://file-server.example:8314/")) {
                        mIvHead.setImageResource(R.mipmap.default_icon);
                    } else {
                        Glide.with(LoginActivity.this).load(imageUrl).into(mIvHead);
                    }
                } else {
                    mIvHead.setImageResource(R.mipmap.default_icon);
                }
            }
        });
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
        // If put throws, the error is only printed and "{}" is still sent.
        try {
            jsonParams.put("userId", tencentUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonParams.toString();
        Log.i(TAG, "registerTencentCloudUser() request params = " + params);

        // The request travels entirely in extras (the full URL, is_request_timestamp set to false,
        // and the JSON body under "request_data") and is sent with the action_request_network
        // action.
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
            // The key is "user_ID" here but "userId" in registerTencentCloudUser; the two payloads
            // use different spellings.
            jsonParams.put("user_ID", tencentUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonParams.toString();
        Log.i(TAG, "requestCreateRoomInfo() request params = " + params);

        Intent intent = new Intent(this, RequestNetworkService.class);
        Bundle bundle = new Bundle();
        intent.setAction("action_request_network");
        /**
         * request url.
         */
        String requestUrl = "http://app-server.example:8986/Qmate/&XFAccount/usrSig";
        // Differs from registerTencentCloudUser only in URL and key name, and is likewise started
        // without waiting for a result.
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
