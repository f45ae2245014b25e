/*
 * Runs the second step of registration: it sends an SMS verification code to the number from the
 * first step and submits the code the user types in. SMS results come back through the ISMS
 * callbacks, with SMSImpl set up and registered in onCreate and unregistered in onDestroy. A sent
 * code updates the label text through MyHandler, and an accepted code opens RegisterThirdFragment.
 * A 60-second countdown keeps the send button disabled after each request.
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
import com.zentaria.mateapp.ui.activity.RegisterActivity;
import com.zentaria.mateapp.util.BaseHandler;
import com.zentaria.mateapp.util.NetworkUtil;

public class RegisterSecondFragment extends BaseFragment<RegisterActivity> implements ISMS {
    private static final String TAG = "RegisterSecondFragment";
    @BindView(R.id.register_btn_getVerfiyCode)
    Button btn_get_verifyCode;
    @BindView(R.id.register_tv_tel)
    TextView tv_tel;
    @BindView(R.id.register_btn_next)
    Button btn_next;
    @BindView(R.id.register_et_verifyCode)
    EditText et_input_verifyCode;
    /**
     * Set from the arguments in onCreate. It is used in every SMS call and passed on to the third
     * step.
     */
    private String tel;
    private SMSImpl smsImpl;
    /**
     * Holds only the latest timer, so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the phone step: next is enabled only while the code field has text.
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

    @OnClick(R.id.register_btn_getVerfiyCode)
    void getVerifyCode() {
        Log.i(TAG, "获取验证码");
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, tel);
            // The countdown starts as soon as the request is made, without waiting for
            // Success_getSMSCode to confirm a send.
            SMSSDK.getVerificationCode("86", tel);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCountDown();
                }
            });
        }
    }

    @OnClick(R.id.register_btn_next)
    void next() {
        Log.i(TAG, "下一步");
        String codeSubmit = et_input_verifyCode.getText().toString().trim();
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            // The typed code is trimmed first. Nothing here waits for the outcome; moving to the
            // next step happens only in Success_submitSMSCode.
            SMSSDK.submitVerificationCode("86", tel, codeSubmit);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SMSImpl gets this fragment as its ISMS listener, so the two Success_ methods below are
        // its way back in. It is set up here, before the view and its buttons exist.
        smsImpl = new SMSImpl(mActivity, this);
        smsImpl.initMobSMS(mActivity);
        smsImpl.registerEventHandler();
        // getArguments must be non-null, so the fragment has to be created with a Bundle holding
        // tel, as RegisterFirstFragment does.
        tel = getArguments().getString("tel");
        Log.i(TAG, "tel = " + tel);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_fragment_second_step, container, false);
        ButterKnife.bind(this, view);
        mActivity.setToolbarTitleIcon(getString(R.string.register_second_title));
        et_input_verifyCode.addTextChangedListener(textWatcher);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the handler registered in onCreate and stops any running countdown, so the
        // countdown no longer updates the button.
        smsImpl.unRegisterEventHandler();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void Success_getSMSCode() {
        Log.i(TAG, "验证码已经发送");
        // A fresh MyHandler is made for each message. Message 1 is the only what value it acts on,
        // and it sets tv_tel to the prefix string followed by tel.
        new MyHandler(mActivity).sendEmptyMessage(1);
    }

    @Override
    public void Success_submitSMSCode() {
        Bundle bundle = new Bundle();
        // The third step reads the number under key phone, not under tel as used between the first
        // two steps.
        bundle.putString("phone", tel);
        RegisterThirdFragment fragment = new RegisterThirdFragment();
        fragment.setArguments(bundle);
        mActivity.setFragment(fragment, "register_third", true);
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends BaseHandler<RegisterActivity> {

        MyHandler(RegisterActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, RegisterActivity activity) {
            if (msg.what == 1) {
                String strMobile = getString(R.string.register_second_get_msg) + tel;
                tv_tel.setText(strMobile);
            }
        }
    }

    private void startCountDown() {
        // Counts 60000 ms down in 1000 ms steps. onTick shows whole seconds left by integer
        // division: 59999 ms shows 59, and 1500 ms shows 1.
        long countTime = 60 * 1000;
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "time = " + millisUntilFinished / 1000);
                        // Every tick disables the button and swaps in the disabled background, so
                        // it stays unusable while counting.
                        btn_get_verifyCode.setEnabled(false);
                        String second = millisUntilFinished / 1000 + getString(R.string.unit_second_text);
                        btn_get_verifyCode.setText(second);
                        btn_get_verifyCode.setBackgroundResource(R.drawable.bg_btn_disable_light_blue);
                    }
                });
            }

            @Override
            public void onFinish() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onFinish");
                        // When time runs out, the button is enabled again with its original label
                        // and enabled background.
                        btn_get_verifyCode.setEnabled(true);
                        btn_get_verifyCode.setText(getString(R.string.register_second_get_code));
                        btn_get_verifyCode.setBackgroundResource(R.drawable.bg_btn_enable_light_blue);
                    }
                });
            }
        };
        countDownTimer.start();
    }
}
