/*
 * Final registration step: the user types a password twice, and a click on the complete button
 * checks the pair, sends the phone number and password to the server, and reacts to the reply. The
 * phone number comes from the fragment arguments in onCreate. The views are bound and the shared
 * text watcher is attached in onCreateView. RetrofitUtil is built with this fragment as its INet
 * callback, so the server reply arrives through onResponse, onError or onFailure. Each of the two
 * eye icons toggles its own field between masked and plain text, tracked by its own boolean flag.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.LoginRequest;
import com.zentaria.mateapp.bean.http.request.RegisterRequest;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.activity.RegisterActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterThirdFragment extends BaseFragment<RegisterActivity> implements INet {
    private static final String TAG = RegisterThirdFragment.class.getSimpleName();
    /**
     * True while the first password field masks its text; each click on its eye icon flips it. It
     * starts true, which matches a masked field.
     */
    private boolean RegisterPwdShow = true;
    /**
     * Same flag for the confirmation field, flipped only by registerPwdEnsureShow.
     */
    private boolean RegisterPwdEnsureShow = true;
    @BindView(R.id.pwd_error_set)
    TextView pwdErrorSet;
    @BindView(R.id.register_pwd_reset)
    EditText pwd_reset;
    @BindView(R.id.register_pwd_ensure)
    EditText pwd_ensure;
    @BindView(R.id.register_pwd_reset_visibility)
    ImageView pwd_reset_visibility;
    @BindView(R.id.register_pwd_ensure_visibility)
    ImageView pwd_ensure_visibility;
    @BindView(R.id.register_complete)
    Button btnComplete;
    /**
     * Trimmed phone number taken from the arguments in onCreate and sent as the tel of the
     * registration request.
     */
    private String phone;

    /**
     * Attached to both password fields, so an edit in either one re-checks both. The complete
     * button is enabled, in its enabled light-blue style, only while neither field is empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pwd_reset_value = pwd_reset.getText().toString();
            if (!pwd_ensure.getText().toString().isEmpty() && !pwd_reset_value.isEmpty()) {
                btnComplete.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick(R.id.register_pwd_reset_visibility)
    void registerPwdResetShow() {
        // When the field is masked, switch it to plain text with the visibility icon, then flip
        // the flag. Both branches put the cursor back at the end of the text after the
        // transformation method changes, so typing continues after the last character.
        if (RegisterPwdShow) {
            pwd_reset_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_visibility));
            pwd_reset.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            int index = pwd_reset.getText().length();
            pwd_reset.setSelection(index);
            RegisterPwdShow = false;
        } else {
            pwd_reset_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_hide));
            pwd_reset.setTransformationMethod(PasswordTransformationMethod.getInstance());
            int index = pwd_reset.getText().length();
            pwd_reset.setSelection(index);
            RegisterPwdShow = true;
        }
    }

    @OnClick(R.id.register_pwd_ensure_visibility)
    void registerPwdEnsureShow() {
        // Mirrors registerPwdResetShow for the confirmation field and its own flag.
        if (RegisterPwdEnsureShow) {
            pwd_ensure_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_visibility));
            pwd_ensure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            int index = pwd_ensure.getText().length();
            pwd_ensure.setSelection(index);
            RegisterPwdEnsureShow = false;

        } else {
            pwd_ensure_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_hide));
            pwd_ensure.setTransformationMethod(PasswordTransformationMethod.getInstance());
            int index = pwd_ensure.getText().length();
            pwd_ensure.setSelection(index);
            RegisterPwdEnsureShow = true;
        }
    }

    @OnClick(R.id.register_complete)
    void complete() {
        Log.d(TAG, "tel  = "+ phone);
        // Both fields must hold 6 to 20 characters inclusive. Length is counted untrimmed, so
        // surrounding spaces count toward the limit.
        if (pwd_reset.length() < 6 || pwd_reset.length() > 20 || pwd_ensure.length() < 6 || pwd_ensure.length() > 20) {
            Toast.makeText(mActivity, getString(R.string.register_third_toast_password_length), Toast.LENGTH_SHORT).show();
        } else if (!pwd_reset.getText().toString().trim().equals(pwd_ensure.getText().toString().trim())) {
            pwdErrorSet.setVisibility(View.VISIBLE);
        } else {
            // With no network available no request is built; only a toast is shown.
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "tel  = "+ phone);
                // The untrimmed confirmation value is what gets sent; in the example above that is
                // "abc123".
                String password = pwd_ensure.getText().toString();
                Gson gson = new Gson();
                RegisterRequest params = new RegisterRequest();
                params.setTel(phone);
                params.setUserPassword(password);
                // Gson serializes the request object to JSON, which is wrapped as the body of the
                // register call. Passing this fragment to RetrofitUtil routes the reply to the
                // INet methods below.
                String paramsJson = gson.toJson(params);
                RetrofitUtil retrofitUtil = new RetrofitUtil(this);
                retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://mate-server.example:8890/XiaoLeInterface/User/")
                        .register(retrofitUtil.getRequestBody(paramsJson)));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a "phone" string; requireNonNull throws NullPointerException if
        // it is absent. Surrounding whitespace is trimmed.
        phone = Objects.requireNonNull(getArguments().getString("phone")).trim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.register_fragment_third_step, container, false);
        // Binding must come before addTextChangedListener, because the EditText fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        mActivity.setToolbarTitleIcon(getString(R.string.register_third_title));
        pwd_reset.addTextChangedListener(textWatcher);
        pwd_ensure.addTextChangedListener(textWatcher);
        return rootView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // The body is read as text and parsed as a JSON object with string fields "code" and
            // "info". A null body, invalid JSON or a missing key throws and lands in the catch
            // block below.
            String result = Objects.requireNonNull(response.body()).string();
            Log.i(TAG, "result = " + result);
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            Log.i(TAG, code);
            String info = jsonObject.getString("info");
            Log.i(TAG, info);

            // Code "0" means success: the phone number is written onto the login info held by
            // UserManager and the activity closes. Any other code shows the server's info text and
            // also closes the activity.
            if (code.equals("0")) {
                Toast.makeText(mActivity, getString(R.string.register_third_toast_success), Toast.LENGTH_SHORT).show();
                UserManager mUserManager = UserManager.getInstance();
                LoginRequest mLoginUserInfo = mUserManager.getLoginUserInfo(mActivity);
                mLoginUserInfo.setTel(phone);
                Log.d(TAG, "response for login tel = " + mLoginUserInfo.getTel());
                mActivity.finish();
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                });
            }
        } catch (Exception e) {
            // On a parse failure the screen stays open and only the network-instability toast is
            // shown, posted to the UI thread.
            e.printStackTrace();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An error reply gets the same toast as a failed call, and the activity stays open.
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }
}
