/*
 * Wi-Fi provisioning screen that sends the typed network name and password to a nearby device,
 * then binds that device to the signed-in user. A start click runs the multicast smart-link
 * broadcast while timer2 raises a percentage toward 50. When the linker completes, linking stops,
 * timer3 carries the percentage toward 90, one bind request is sent, and timer1 polls the bind
 * result every second. Linker callbacks, timer ticks and network results all reach the UI through
 * one main-thread Handler, keyed by message codes. The handler's cases and onDestroy cancel the
 * timers and reset the shared progress and retry counters.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.JDDeviceListUI;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.netconfig.model.QuerySharpBindResult;
import com.zentaria.mateapp.iot.netconfig.model.SharpBindBean;
import com.zentaria.mateapp.iot.uitls.AsteriskPasswordTransformationMethod;
import com.zentaria.mateapp.iot.uitls.WifiUtils;
import com.google.gson.JsonObject;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnSmartLinkListener so the linker reports onLinked, onCompleted and onTimeOut here.
 * The last two repost their work to the handler before touching views or timers.
 */
public class SharpDeviceConfigNetUI extends JDSmartActivity implements OnSmartLinkListener {

    @BindView(R.id.btn_start_bind)
    public TextView btn_start_bind;
    @BindView(R.id.tv_config_hint)
    public TextView mConfigHintView;
    /** WiFi 名称 */
    @BindView(R.id.et_wifi_ssid)
    public EditText mWifiSSIDText;
    /** WiFi 密码 */
    @BindView(R.id.et_wifi_pwd)
    public EditText mWifiPwdText;
    @BindView(R.id.layout_loading)
    public View mLoadingLayout;
    @BindView(R.id.tv_time)
    public TextView mTimeView;

    @BindView(R.id.sharp_bind_success)
    public LinearLayout sharp_bind_success;
    @BindView(R.id.hint_message)
    public TextView hint_message;
    @BindView(R.id.tv_name)
    public TextView name_device;
    @BindView(R.id.tv_mac)
    public TextView mac_device;
    @BindView(R.id.show_wifi_pwd)
    public ImageView show_wifi_pwd;
    private String type;


    /**
     * Filled by setConfigParams just before start_bind and handed to the linker; not read anywhere
     * else.
     */
    protected String mWifiSSID;
    protected String mWifiPwd;
    /**
     * Decides whether the bind button starts or cancels configuring. Set true by
     * resetResource(true) and cleared by resetResource(false) or the 0x234 case.
     */
    private boolean mIsConfiguring;
    /**
     * Singleton linker taken at construction. Its listener is attached in start_bind and detached
     * on cancel, completion, timeout, failure and destroy.
     */
    private ISmartLinker mIsmartLinker = MulticastSmartLinker.getInstance();
    /**
     * MAC reported by onLinked; stays empty until then. It is sent in the bind and poll requests
     * and shown on success.
     */
    private String device_id="";
    /**
     * Read from an intent extra in onCreate. It is sent as the device type and shown on success.
     */
    private String model;
    /**
     * timer1 polls the bind result every 1000 ms, timer2 ticks progress every 250 ms while
     * linking, and timer3 ticks it every 300 ms while binding. Each is nulled after cancel so
     * later cleanup skips it.
     */
    private Timer timer1;
    private Timer timer2;
    private Timer timer3;
    /**
     * Counts polls; at 30 (about 30 s at one poll per second) a failure message is sent. The
     * success, failure and cancel cases reset it to 0.
     */
    private int bindRetryCount = 0;
    /**
     * Percentage shown in mTimeView. timer2 stops raising it at 50 and timer3 at 90; only success,
     * failure, cancel and destroy set it back to 0.
     */
    private int progress;
    private boolean isShowpwd;
    private AsteriskPasswordTransformationMethod asteriskPasswordTransformationMethod;
    /**
     * Intent extra that selects which extra key holds the device model.
     */
    private String TYPE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is used; the @BindView fields are null until then.
        ButterKnife.bind(this);
        setTopBarTitle("绑定设备");

        /** 当前连接WiFi 名称作为默认输入值 */
        mWifiSSIDText.setHint(WifiUtils.getWifiSSID(mContext));
        // Kept in a field so the show/hide toggle can restore the same masking.
        asteriskPasswordTransformationMethod = new AsteriskPasswordTransformationMethod();
        mWifiPwdText.setTransformationMethod(asteriskPasswordTransformationMethod);
        // Enables the bind button only while the password is non-empty, re-evaluated on every
        // edit.
        mWifiPwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mWifiPwdText.getText().toString().isEmpty()) {
                    btn_start_bind.setEnabled(false);
                    btn_start_bind.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
                } else {
                    btn_start_bind.setEnabled(true);
                    btn_start_bind.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Intent intent = getIntent();
        TYPE = intent.getStringExtra(JDConstants.TYPE);
        // "200" reads the model from sharp_device_model and "404" from model; any other value
        // leaves model null.
        switch (TYPE) {
            case "200":
                model = intent.getStringExtra("sharp_device_model");
                Log.d("自定义标签", "onCreate:==200==sharp_device_model" + model);
                break;
            case "404":
                model = intent.getStringExtra("model");
                Log.d("自定义标签", "onCreate:==404==sharp_device_model" + model);
                break;
        }
        // Only a warning. handleStartConfigClick repeats the 5 GHz check and refuses to start.
        if (WifiUtils.isWifi5G(mContext)) {
            mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
        } else {
            mConfigHintView.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_wifi_config_sharp;
    }

    @OnClick({R.id.tv_action, R.id.btn_start_bind, R.id.btn_change_wifi, R.id.show_wifi_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Leaves for the device list and closes this screen.
                startActivity(new Intent(this, JDDeviceListUI.class));
                finish();
                break;
            case R.id.btn_start_bind:
                // One button both starts and cancels, chosen by mIsConfiguring.
                if (!mIsConfiguring) {
                    handleStartConfigClick();
                } else {
                    handleStopConfigClick();
                }
                break;
            case R.id.btn_change_wifi:
                Intent intent = new Intent();
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                // Request code 200 is matched in onActivityResult, which refreshes the SSID hint
                // and band warning after the system Wi-Fi picker returns.
                startActivityForResult(intent, 200);
                break;
            case R.id.show_wifi_pwd:
                isShowpwd = !isShowpwd;
                if (isShowpwd) {
                    show_wifi_pwd.setImageResource(R.mipmap.show_wifi_pwd_icon);
                    mWifiPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor at the end of the text after the transformation method is
                    // swapped.
                    mWifiPwdText.setSelection(mWifiPwdText.getText().length());
                } else {
                    show_wifi_pwd.setImageResource(R.mipmap.hide_wifi_pwd_icon);
                    mWifiPwdText.setTransformationMethod(asteriskPasswordTransformationMethod);
                    mWifiPwdText.setSelection(mWifiPwdText.getText().length());
                }
                break;
        }
    }

    private void setConfigParams() {
        mWifiSSID = mWifiSSIDText.getText().toString().trim();
        // An empty SSID field falls back to the hint, which holds the currently connected
        // network's SSID. The SSID is trimmed; the password is kept exactly as typed.
        if (TextUtils.isEmpty(mWifiSSID)) {
            mWifiSSID = mWifiSSIDText.getHint().toString().trim();
        }
        mWifiPwd = mWifiPwdText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the picker refreshes the hint.
        if (requestCode == 200) {
            mWifiSSIDText.setHint(WifiUtils.getWifiSSID(mContext));
            if (WifiUtils.isWifi5G(mContext)) {
                mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
            } else {
                mConfigHintView.setText("");
            }
        }
    }

    /**
     * Order matters: resetResource(true) marks configuring and shows loading, setConfigParams
     * reads the fields, then start_bind uses them.
     */
    private void handleStartConfigClick() {
        if (WifiUtils.isWifi5G(mContext)) {
            mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
            return;
        }
        if (mIsConfiguring) {
            toastShort("正在配网中...");
            return;
        }
        resetResource(true);
        setConfigParams();
        start_bind();
    }

    private void handleStopConfigClick() {
        // Restores the idle button text and clears mIsConfiguring before the linker and timers are
        // stopped.
        resetResource(false);
        // Cancel stops the linker and timer2 here, and timer1 and timer3 through the handler.
        stopLinking();
        handler.sendEmptyMessage(0x789);
    }

    /** Detaches and stops the linker, so no further link callbacks arrive, and cancels timer2. */
    private void stopLinking() {
        mIsmartLinker.setOnSmartLinkListener(null);
        mIsmartLinker.stop();
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
    }
    private void setLoadingVisibility(int visibility) {
        // Guards against the loading view being absent from the layout.
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(visibility);
        }
    }
    private void resetResource(boolean isStartConfiguring) {
        // Only this flag and the views change here; timers and counters are reset by the handler
        // cases.
        mIsConfiguring = isStartConfiguring;
        if (isStartConfiguring) {
            setLoadingVisibility(View.VISIBLE);
            btn_start_bind.setText("取消配网");
            mConfigHintView.setText("添加搜索到的设备");
            hint_message.setVisibility(View.GONE);
        } else {
            setLoadingVisibility(View.GONE);
            btn_start_bind.setText("开始绑定");
            mConfigHintView.setText("取消了配网操作");
        }
    }

    public void start_bind() {
        try {
            mIsmartLinker.setOnSmartLinkListener(this);
            // An exception from start is only printed; the progress timer below still starts.
            mIsmartLinker.start(getApplicationContext(), mWifiPwd, mWifiSSID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any earlier timer2 is cancelled first, so only one ticks. At 250 ms per tick, 0 to 50
        // takes about 12.5 s, after which the 0x123 case cancels it.
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
        }
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // The bound keeps progress at 50 even if a tick runs before the handler cancels
                // the timer.
                if (progress < 50) {
                    progress++;
                    handler.sendEmptyMessage(0x123);

                }
            }
        }, 0, 250);
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        // Each call overwrites device_id, so the last linked module's MAC is the one bound.
        device_id = module.getMac();
        Log.e("initbind", "onLinked:====设备MAC  " + module.getMac());
    }

    @Override
    public void onCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the linker and timer2 before binding.
                stopLinking();

                // Continues from the current value. From 50, reaching 90 takes 40 ticks at 300 ms,
                // about 12 s.
                timer3 = new Timer();
                timer3.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (progress < 90) {
                            progress++;
                            handler.sendEmptyMessage(0x123);

                        }
                    }
                }, 0, 300);

                // The bind request is sent once. Polling starts with zero delay, so the first poll
                // can run before the bind response arrives.
                bindSharpDevice();
                timer1 = new Timer();
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        queryBindResult();
                        bindRetryCount++;
                        // The message is sent on the 30th tick and on any later tick; the 0x234
                        // case cancels timer1.
                        if (bindRetryCount >= 30) {
                            Message message = new Message();
                            message.what = 0x234;
                            handler.sendMessage(message);
                        }
                    }
                }, 0, 1000);
            }
        });
    }

    @Override
    public void onTimeOut() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The linker is detached and stopped here; the failure case then resets counters,
                // UI and timers.
                Toast.makeText(SharpDeviceConfigNetUI.this, "配置超时!", Toast.LENGTH_SHORT).show();
                mIsmartLinker.setOnSmartLinkListener(null);//解除监听
                mIsmartLinker.stop();
                handler.sendEmptyMessage(0x234);
            }
        });
    }

    /**
     * 绑定sharp设备
     */
    private void bindSharpDevice() {
        // Session id "0" and an empty serial number are fixed values; the device id and model come
        // from linking and the intent.
        SharpBindBean sharpBindBean = new SharpBindBean();
        sharpBindBean.setDeviceId(device_id);
        sharpBindBean.setDeviceType(model);
        sharpBindBean.setSessionId("0");
        sharpBindBean.setUserOpenId(UserManager.getInstance().getAccount(this));
        sharpBindBean.setDeviceSn("");
        // The response body is only logged; the outcome comes from polling. A network failure goes
        // straight to the failure case.
        ApiClient.sharpService.bindSharpIot(ApiConstants.SHARP_TOKEN, sharpBindBean).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                Log.e("initbind", "发送绑定请求返回的数据是:" + response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handler.sendEmptyMessage(0x234);
            }
        });
    }

    private void queryBindResult() {
        QuerySharpBindResult qsbs = new QuerySharpBindResult();
        qsbs.setUser_openid(UserManager.getInstance().getAccount(this));
        qsbs.setDevice_id(device_id);
        // Code "0" with "user_openid" in the body means success, and code "1" means failure. Code
        // "0" without it is only logged and polling continues. A null body, other codes and
        // network failures are ignored, so the 30-poll limit ends the wait.
        ApiClient.blinkService.bindresult(qsbs).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Message message = new Message();
                JsonObject result = response.body();
                if (result == null) {
                    return;
                }
                Log.e("initbind", "绑定时轮询返回的数据是:" + response.body().toString());
                if (result.get("code").getAsString().equals("0") && response.body().toString().contains("user_openid")) {//绑定成功
                    message.what = 0x456;
                    handler.sendMessage(message);
                } else if (result.get("code").getAsString().equals("1")) {//绑定失败
                    message.what = 0x234;
                    handler.sendMessage(message);
                } else if (result.get("code").getAsString().equals("0")) {
                    Log.e("initbind", "轮询FX返回的数据为空");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

        });
    }

    /**
     * Created with the default constructor on the main thread, so its cases run on the UI thread.
     * 0x123 shows progress, 0x456 handles success, 0x234 failure and 0x789 cancel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x123:
                    Log.e("initbind", "哒......哒 ");
                    mTimeView.setText(progress + "%");
                    // Equality with 50 ends the linking phase's timer; 90 or more ends the binding
                    // phase's timer.
                    if (progress == 50 && timer2 != null) {
                        timer2.cancel();
                        timer2.purge();
                        timer2 = null;
                    } else if (progress >= 90) {
                        timer3.cancel();
                        timer3.purge();
                    }
                    break;
                case 0x456:
                    Log.e("initbind", "绑定成功");
                    bindRetryCount = 0;
                    progress = 0;
                    // append adds to whatever label text the layout already holds.
                    name_device.append(model);
                    mac_device.append(device_id);
                    sharp_bind_success.setVisibility(View.VISIBLE);
                    setLoadingVisibility(View.GONE);
                    // The bind button is hidden after success, so no new run can start from this
                    // screen.
                    btn_start_bind.setVisibility(View.GONE);
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }
                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }
                    break;
                case 0x234:
                    Log.e("initbind", "0x234——绑定失败");
                    // Unlike cancel, this case also stops the linker and shows a retry hint.
                    mIsConfiguring = false;
                    Toast.makeText(SharpDeviceConfigNetUI.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    mIsmartLinker.setOnSmartLinkListener(null);
                    mIsmartLinker.stop();
                    bindRetryCount = 0;
                    progress = 0;
                    setLoadingVisibility(View.GONE);
                    btn_start_bind.setText("开始绑定");
                    mConfigHintView.setText("没有搜索到待添加的设备");
                    hint_message.setVisibility(View.VISIBLE);
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }
                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }
                    break;
                case 0x789:
                    Log.e("initbind", "取消==>重新开始绑定");
                    // Only timers and counters are reset here; the UI was already reset by
                    // resetResource(false).
                    bindRetryCount = 0;
                    progress = 0;
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }
                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every timer and detaches the linker so no tick or callback reaches the destroyed
        // activity.
        progress=0;
        if (timer2!=null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
        if (timer3!=null) {
            timer3.cancel();
            timer3.purge();
            timer3 = null;
        }
            if (timer1 != null) {
                    timer1.cancel();
                    timer1.purge();
                    timer1 = null;
                }

        mIsmartLinker.setOnSmartLinkListener(null);//解除监听
        mIsmartLinker.stop();
    }
}
