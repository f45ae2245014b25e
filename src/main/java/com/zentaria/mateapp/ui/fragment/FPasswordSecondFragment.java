/*
 * Second step of the forgotten-password flow: it requests an SMS verification code for the phone
 * number received as "tel" and submits the code the user types. Both SMSSDK calls use country code
 * "86". onCreate creates an SMSImpl with this fragment as its ISMS listener and registers its
 * event handler, and onDestroy unregisters it and cancels the countdown. Success_getSMSCode shows
 * the number in tv_tel through a handler. Success_submitSMSCode opens FPasswordThirdFragment with
 * the number as "phone". Requesting a code starts a 60-second countdown that disables the request
 * button.
 */
package com.zentaria.mateapp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.model.biz.ISMS;
import com.zentaria.mateapp.model.biz.SMSImpl;
import com.zentaria.mateapp.ui.activity.FindPasswordActivity;
import com.zentaria.mateapp.util.BaseHandler;
import com.zentaria.mateapp.util.NetworkUtil;

/**
 * 忘记密码_验证码输入页面
 */
public class FPasswordSecondFragment extends BaseFragment<FindPasswordActivity> implements ISMS {

    private static final String TAG = RegisterSecondFragment.class.getSimpleName();
    /**
     * Created in onCreate with this fragment as its listener; it must be unregistered in
     * onDestroy, which does so.
     */
    private SMSImpl smsImpl;

    /**
     * The number from the "tel" argument set by FPasswordFirstFragment; both SMSSDK calls use it
     * and the next step receives it.
     */
    private String tel;
    /**
     * Holds the latest countdown; onDestroy cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.fpw_tv_tel)
    TextView tv_tel;
    @BindView(R.id.fpw_et_verifyCode)
    EditText et_input_verifyCode;
    @BindView(R.id.fpw_btn_getVerfiyCode)
    Button btn_get_verifyCode;
    @BindView(R.id.fpw_btn_next)
    Button btn_next;

    /**
     * When offline, only a toast is shown. Otherwise it asks SMSSDK to send a code and starts the
     * countdown at once, without waiting for Success_getSMSCode.
     */
    @OnClick(R.id.fpw_btn_getVerfiyCode)
    void getVerifyCode() {
        Log.i(TAG, "获取验证码");
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, tel);
            SMSSDK.getVerificationCode("86", tel);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCountDown();
                }
            });
        }
    }

    /**
     * Only submits the code. Moving on to the next step happens in Success_submitSMSCode, not
     * here.
     */
    @OnClick(R.id.fpw_btn_next)
    void next() {
        Log.i(TAG, "下一步");
        String code = et_input_verifyCode.getText().toString();
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            SMSSDK.submitVerificationCode("86", tel, code);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsImpl = new SMSImpl(mActivity, this);
        smsImpl.initMobSMS(mActivity);
        smsImpl.registerEventHandler();
        // getArguments must not be null here, so this fragment needs an arguments bundle that
        // holds "tel".
        tel = getArguments().getString("tel");
        Log.i(TAG, "tel = " + tel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_second, container, false);
        ButterKnife.bind(this, view);
        mActivity.setToolbarTitleIcon(getString(R.string.title_reset_password));
        et_input_verifyCode.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        smsImpl.unRegisterEventHandler();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void Success_getSMSCode() {
        Log.i(TAG, "验证码已经发送");
        // Sends message 1 to a new MyHandler, whose handleMessage updates tv_tel; the message
        // contents are never read.
        MyHandler handler = new MyHandler(mActivity);
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends BaseHandler<FindPasswordActivity> {

        MyHandler(FindPasswordActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, FindPasswordActivity activity) {
            // Ignores msg and builds the fixed message text followed by tel, using fields of the
            // enclosing fragment.
            String tel_tv = getString(R.string.password_second_message) + tel;
            tv_tel.setText(tel_tv);
        }
    }

    /**
     * Passes the number on under "phone" rather than "tel", and shows the third step under the tag
     * "register_third".
     */
    @Override
    public void Success_submitSMSCode() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", tel);
        FPasswordThirdFragment thirdFragment = new FPasswordThirdFragment();
        thirdFragment.setArguments(bundle);
        mActivity.setFragment(thirdFragment, "register_third", true);
    }

    /**
     * 开始计时器，获取验证码之后才从新计时
     */
    private void startCountDown() {
        // 60,000 ms in total with a tick every 1,000 ms. At 42,500 ms left, the button reads "42"
        // plus the seconds unit, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "time = " + millisUntilFinished / 1000);
                        btn_get_verifyCode.setEnabled(false);
                        String time = millisUntilFinished / 1000 + getString(R.string.unit_second_text);
                        btn_get_verifyCode.setText(time);
                        btn_get_verifyCode.setBackgroundResource(R.drawable.bg_btn_disable_light_blue);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Restores the button's text, background and enabled state so that a new code can
                // be requested.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onFinish");
                        btn_get_verifyCode.setEnabled(true);
                        btn_get_verifyCode.setText(getString(R.string.password_second_get_text));
                        btn_get_verifyCode.setBackgroundResource(R.drawable.bg_btn_enable_light_blue);
                    }
                });
            }
        };
        // Only the latest timer is stored in countDownTimer, and that is the one onDestroy
        // cancels.
        countDownTimer.start();
    }

    /**
     * Enables btn_next only while the code field has text and changes its background to match;
     * before the first edit, the layout's own state applies.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (et_input_verifyCode.getText().toString().isEmpty()) {

                btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                btn_next.setEnabled(false);
            } else {
                btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                btn_next.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
}
