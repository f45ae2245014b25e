/*
 * Runs the first step of registration. The user types a phone number, which must pass a format
 * check before the server is asked about it. The text watcher keeps the next button disabled while
 * the field is empty. next validates the number, then isVerify posts it as JSON and, depending on
 * the status code in the reply, either shows an already-exists toast or opens
 * RegisterSecondFragment with the number. A missing network or a failed call ends in a toast.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.RegisterActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFirstFragment extends BaseFragment<RegisterActivity> {
    private static final String TAG = "RegisterFirstFragment";
    @BindView(R.id.register_et_tel)
    EditText et_tel;
    @BindView(R.id.register_btn_next)
    Button btn_next;
    /**
     * Created in onCreateView, so isVerify can only run once the view exists.
     */
    private RetrofitUtil retrofitUtil;
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s. The button's background and its enabled state
            // switch together, so an empty field can never be submitted.
            if (et_tel.getText().toString().isEmpty()) {
                btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                btn_next.setEnabled(false);
            } else {
                btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                btn_next.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_fragment_first_step, container, false);
        ButterKnife.bind(this, view);
        mActivity.setToolbarTitleIcon(getString(R.string.register_first_title));
        retrofitUtil = new RetrofitUtil();
        et_tel.addTextChangedListener(textWatcher);
        return view;
    }

    @OnClick(R.id.register_btn_next)
    void next() {
        String phoneNumber = et_tel.getText().toString();
        // A number that fails the format check never reaches the network and only shows a toast.
        if (isMobile(phoneNumber)) {
            isVerify(phoneNumber);
        } else {
            Toast.makeText(mActivity, getString(R.string.password_first_toast_phone_orderly), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isMobile(String str) {
        boolean isMobile;
        // The whole string must match: a 1, then a digit from 3 to 9, then nine more digits, 11 in
        // all. 13812345678 passes, while 12812345678 (second digit 2) and the 10-digit 1381234567
        // fail. Empty or null input returns false before matching.
        String reg = "[1][3456789]\\d{9}";
        isMobile = !TextUtils.isEmpty(str) && str.matches(reg);
        return isMobile;
    }

    private void isVerify(String tel) {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            // The request body is a one-key object; for 13812345678 it is {"tel":"13812345678"}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tel", tel);
                String verifyJson = String.valueOf(jsonObject);
                String urlVerify = "http://qmate.example:8986/Qmate/";
                retrofitUtil.getAppUrl(urlVerify).telVerify(retrofitUtil.getRequestBody(verifyJson)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A null body makes requireNonNull throw. That, a body that isn't
                            // JSON, or a missing statuscode or statusinfo key all land in the
                            // catch below, which shows nothing to the user.
                            String verifyBean = Objects.requireNonNull(response.body()).string();
                            JSONObject result = new JSONObject(verifyBean);
                            String status_code = result.getString("statuscode");
                            String status_info = result.getString("statusinfo");
                            switch (status_code) {
                                // Status 0 shows the already-exists toast and leaves the user on
                                // this step.
                                case "0":
                                    Toast.makeText(mActivity, getString(R.string.register_first_toast_exist), Toast.LENGTH_SHORT).show();
                                    break;
                                // Status 2 moves on to the code step. The number passed under key
                                // tel is re-read from the field at reply time, not taken from the
                                // tel argument.
                                case "2":
                                    RegisterSecondFragment fragment = new RegisterSecondFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tel", et_tel.getText().toString());
                                    fragment.setArguments(bundle);
                                    mActivity.setFragment(fragment, "register_second", true);
                                    break;
                                // Any other status is only logged with its statusinfo text.
                                default:
                                    Log.i(TAG, "onResponse: " + status_info);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        // Transport failures, unlike malformed replies, do reach the user as a
                        // toast.
                        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // A failure while building the JSON or the call is only printed, and nothing is
                // shown to the user.
                e.printStackTrace();
            }
        }
    }

}
