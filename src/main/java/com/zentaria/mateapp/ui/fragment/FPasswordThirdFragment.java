/*
 * Runs the last step of a password reset. The user types a new password twice, and the complete
 * button is enabled only while both fields hold text. Tapping it checks the length and that the
 * two entries match, then checks connectivity, then posts the phone number and password as JSON
 * through RetrofitUtil. This fragment is passed in as the INet callback, so the reply comes back
 * to onResponse, onFailure or onError below. The phone number is read from the fragment arguments
 * at creation, and each eye icon toggles its own field between masked and plain text.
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
import com.zentaria.mateapp.bean.http.request.FindPwdRequest;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.activity.FindPasswordActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FPasswordThirdFragment extends BaseFragment<FindPasswordActivity> implements INet {
    @BindView(R.id.pwd_error_set)
    TextView pwdErrorSet;
    @BindView(R.id.pwd_reset)
    EditText pwd_reset;
    @BindView(R.id.pwd_ensure)
    EditText pwd_ensure;
    @BindView(R.id.pwd_reset_visibility)
    ImageView pwd_reset_visibility;
    @BindView(R.id.pwd_ensure_visibility)
    ImageView pwd_ensure_visibility;
    @BindView(R.id.pwd_reset_complete)
    Button btnComplete;

    private static final String TAG = RegisterThirdFragment.class.getSimpleName();
    /**
     * True means the field is currently masked, so the next tap on its icon reveals the text.
     * EnsurePwdShow tracks the confirmation field the same way.
     */
    private boolean RegisterPwdShow = true;
    private boolean EnsurePwdShow = true;
    private String phone;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and contain "phone". A missing bundle or key throws
        // NullPointerException here and fails creation. Trimming drops surrounding whitespace
        // before the number is sent.
        phone = Objects.requireNonNull(getArguments().getString("phone")).trim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_password_third, container, false);
        ButterKnife.bind(this, v);
        // mActivity is typed as FindPasswordActivity through BaseFragment's type parameter, which
        // is what makes setToolbarTitleIcon callable.
        mActivity.setToolbarTitleIcon(getString(R.string.title_reset_password));

        // Both fields share one watcher, so an edit in either one re-evaluates the button.
        pwd_reset.addTextChangedListener(textWatcher);
        pwd_ensure.addTextChangedListener(textWatcher);

        return v;
    }

    /**
     * onTextChanged reads both fields fresh instead of using s, because s holds only the field
     * that just changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String reg_pwd_reset = pwd_reset.getText().toString();

            // For example, "abc" in the first field with an empty second field leaves the button
            // disabled. Only when both are non-empty does it become tappable.
            if (pwd_ensure.getText().toString().isEmpty() || reg_pwd_reset.isEmpty()) {
                btnComplete.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                btnComplete.setEnabled(false);
            } else {
                btnComplete.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                btnComplete.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.pwd_reset_visibility)
    void registerPwdResetShow() {
        if (RegisterPwdShow) {
            pwd_reset_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_visibility));
            pwd_reset.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The caret is put back at the end of the text so that typing continues after the last
            // character once the display mode changes.
            pwd_reset.setSelection(pwd_reset.getText().length());
            RegisterPwdShow = false;
        } else {
            pwd_reset_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_hide));
            pwd_reset.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwd_reset.setSelection(pwd_reset.getText().length());
            RegisterPwdShow = true;
        }
    }

    @OnClick(R.id.pwd_ensure_visibility)
    void registerPwdEnsureShow() {
        if (EnsurePwdShow) {
            pwd_ensure_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_visibility));
            pwd_ensure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwd_ensure.setSelection(pwd_ensure.getText().length());
            EnsurePwdShow = false;
        } else {
            pwd_ensure_visibility.setImageDrawable(mActivity.getDrawable(R.mipmap.password_hide));
            pwd_ensure.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwd_ensure.setSelection(pwd_ensure.getText().length());
            EnsurePwdShow = true;
        }
    }

    @OnClick(R.id.pwd_reset_complete)
    void complete() {
        Log.d(TAG, "tel  = " + phone);

        // Each field must be 6 to 20 characters inclusive. A 5- or 21-character entry shows the
        // length toast. Length is checked before equality, so a short mismatched pair gets the
        // toast and not the mismatch label.
        if (pwd_reset.length() < 6 || pwd_reset.length() > 20 || pwd_ensure.length() < 6 || pwd_ensure.length() > 20) {
            Toast.makeText(mActivity, getString(R.string.password_second_toast_length), Toast.LENGTH_SHORT).show();
        } else if (!pwd_reset.getText().toString().equals(pwd_ensure.getText().toString())) {
            // A mismatch is shown in the inline label, not as a toast.
            pwdErrorSet.setVisibility(View.VISIBLE);
        } else if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "tel  = " + phone);
            // At this point both fields are equal, so reading either one gives the same password.
            String password = pwd_ensure.getText().toString();
            Gson gson = new Gson();
            FindPwdRequest findPwdRequest = new FindPwdRequest();
            findPwdRequest.setTel(phone);
            findPwdRequest.setUserPassword(password);
            String params = gson.toJson(findPwdRequest);
            // The request is built from the JSON string, and enqueue delivers the outcome to this
            // fragment's INet methods.
            RetrofitUtil retrofitUtil = new RetrofitUtil(this);
            retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://api.example:8890/XiaoLeInterface/User/").findPassword(retrofitUtil.getRequestBody(params)));
        }
    }

    /**
     * The body must be JSON with string fields "code" and "info". A null body, non-JSON text or a
     * missing key throws, and the catch below shows the network toast.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String result = Objects.requireNonNull(response.body()).string();
            Log.i(TAG, "result = " + result);
            JSONObject jsonObject = new JSONObject(result);
            final String code = jsonObject.getString("code");
            Log.i(TAG, code);
            final String info = jsonObject.getString("info");
            Log.i(TAG, info);

            // "0" means success and shows the reset toast. Any other code shows the server's info
            // text. Both paths finish the activity.
            if (code.equals("0")) {
                Toast.makeText(mActivity, getString(R.string.password_second_toast_reset), Toast.LENGTH_SHORT).show();
                mActivity.finish();
            } else {
                // The toast and finish are posted to the UI thread through runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
                        mActivity.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A transport failure only shows the generic toast and leaves the screen open, so the user can
     * tap complete again.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }

    /**
     * An error response is handled the same way as a failure: generic toast, activity stays open.
     */
    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> error) {
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }
}
