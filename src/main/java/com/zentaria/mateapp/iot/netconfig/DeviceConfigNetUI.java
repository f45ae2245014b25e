/*
 * Drives a device network-setup screen: it reads a Wi-Fi SSID and password, works out a product
 * UUID, fetches that product's description, then starts one of three SDK setup modes chosen by the
 * product's config type. The path is start click, handleStartConfigClick, setConfigParams,
 * getProductByProductUuid, startWifiConfig, and then mConfigCallback, which hands newly scanned
 * devices to ActivateManager; mBindCallback puts the bind results in the list. A countdown timer
 * limits each attempt. stopWifiConfig resets the screen, cancels the timer and stops whichever
 * mode CONFIG_TYPE records. mIsConfiguring blocks a second start while one is running.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.netconfig.model.ProductModel;
import com.zentaria.mateapp.iot.uitls.AsteriskPasswordTransformationMethod;
import com.zentaria.mateapp.iot.uitls.WifiUtils;
import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.confignet.OneStepCloudModel;
import com.jd.smartcloudmobilesdk.confignet.OneStepNativeModel;
import com.jd.smartcloudmobilesdk.confignet.SoftApModel;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配网界面
 */

public class DeviceConfigNetUI extends JDSmartActivity implements View.OnClickListener {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate, so they are null before that call
     * and again after the binding is released.
     */
    @BindView(R.id.et_wifi_ssid)
    public EditText mWifiSSIDText;     //SSID 输入框
    @BindView(R.id.et_wifi_pwd)
    public EditText mWifiPwdText;        //密码输入框
    @BindView(R.id.tv_config_hint)
    public TextView mConfigHintView;   //配置提示
    @BindView(R.id.tv_time)
    public TextView mTimeView;
    @BindView(R.id.layout_loading)
    public View mLoadingLayout;
    @BindView(R.id.btn_start_bind)
    public TextView btn_start_bind;

    @BindView(R.id.list_view)
    public ListView mListView;
    @BindView(R.id.hint_message)
    public TextView hint_message;
    @BindView(R.id.show_wifi_pwd)
    public ImageView show_wifi_pwd;

    private WiFiConfigAdapter mListAdapter;
    /**
     * True while the asterisk style is applied; each show_wifi_pwd click flips it together with
     * the icon and the transformation method.
     */
    private boolean isPasswordMasked = true;
    protected String mWifiSSID;
    protected String mWifiPwd;
    /**
     * Set from the JDConstants.TYPE extra in onCreate or the "type" extra in onNewIntent;
     * setConfigParams uses it to decide where the product UUID comes from.
     */
    private String type;


    /**
     * Parsed from the product lookup and handed to the list adapter; stays null if the response
     * has no usable "result".
     */
    protected ProductModel mProductModel;
    //产品 UUID 信息
    protected String mProductUUID = "FWASUB";

    /**
     * Changed only by resetResource: true from startWifiConfig until stopWifiConfig runs.
     */
    private boolean mIsConfiguring; //设备是否已经在配置中

    /**
     * Recorded by startWifiConfig so stopWifiConfig stops the same mode; before any start it is 0,
     * which reaches the default (cloud) stop branch.
     */
    private int CONFIG_TYPE;

    /**
     * Devices already accepted by a bind; onScanResult skips them so repeated scan reports are not
     * bound again (matching uses WiFiScanDevice.equals).
     */
    private List<WiFiScanDevice> mBindDeviceList = new ArrayList<>();
    /**
     * Results shown in the list; a result equal to one already held is not added twice.
     */
    private List<BindResult> mBindResultList = new ArrayList<>();

    private CountDownTimer mTimeoutTimer;

    /**
     * getTimeoutPeriod returns the one-minute value; a subclass can override it to use another
     * period.
     */
    protected final int TIMEOUT_PERIOD_CONFIG = 60 * 1000;// 配置超时时长 1分钟
    protected final int TIMEOUT_PERIOD_SOFT_AP = 120 * 1000;// SoftAP配置超时时长 2分钟

    private AsteriskPasswordTransformationMethod passwordStyle = new AsteriskPasswordTransformationMethod();

    @Override
    protected int getLayoutId() {
        return R.layout.ui_wifi_config;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is touched below.
        ButterKnife.bind(this);
        //标题栏
        setTopBarTitle("绑定设备");
        //赋初始值
        mWifiSSIDText.setHint(WifiUtils.getWifiSSID(mContext));
        mListAdapter = new WiFiConfigAdapter(this);
        mListView.setAdapter(mListAdapter);
        type = getIntent().getStringExtra(JDConstants.TYPE);
        // The field starts masked, which matches isPasswordMasked starting true.
        mWifiPwdText.setTransformationMethod(passwordStyle);

        // Enables the start button only while the password has text; resetResource also sets this
        // button's state, independently of the password.
        mWifiPwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the raw text, which setConfigParams also sends as typed.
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

        // Setup only works on 2.4 GHz, so a 5 GHz connection gets a warning here, after the Wi-Fi
        // picker and again on each start click.
        if (WifiUtils.isWifi5G(mContext)) {
            mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
        } else {
            mConfigHintView.setText("");
        }
    }

    /**
     * Filled only on the QR path by parseQRCode and passed to startWifiConfig, where only the
     * cloud mode uses it; otherwise it stays "".
     */
    String deviceMac = "";

    //解析二维码中的产品 UUID 和设备 MAC
    private String parseQRCode() {
        // The "message" extra holds the scanned QR content; without it this returns null and
        // mProductUUID becomes null.
        String code = getIntent().getStringExtra("message");
        if (code != null) {
            // Keys missing from the parsed map come back as null, so productUuid or deviceMac can
            // be null.
            Map<String, String> result = ConfigNetManager.parseQRCode(code);
            String productUuid = result.get("product_uuid");
            JLog.e(TAG, "product_uuid = " + productUuid);
            deviceMac = result.get("device_mac");
            return productUuid;
        }
        return null;
    }

    //设置设备的主要信息
    private void setConfigParams() {
        //读取 SSID 和密码
        mWifiSSID = mWifiSSIDText.getText().toString().trim();
        if (TextUtils.isEmpty(mWifiSSID)) {
            mWifiSSID = mWifiSSIDText.getHint().toString().trim();
        }
        // The password is kept as typed, not trimmed, because spaces can be part of a Wi-Fi
        // password.
        mWifiPwd = mWifiPwdText.getText().toString();

        //是否是二维码进行配网
        switch (type) {
            case "200":
                mProductUUID = parseQRCode();
                break;

            case "404":
                mProductUUID = getIntent().getStringExtra("product_uuid");
                Log.d(TAG, "setConfigParams: 断网重连uuid " + mProductUUID);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets parseQRCode and setConfigParams read the new extras
        // instead of the first launch's.
        setIntent(intent);
        // setConfigParams reads the new intent's QR code or UUID again when its type is "200" or "404".
        mProductUUID = intent.getStringExtra("product_uuid");
        type = intent.getStringExtra("type");
    }

    //刷新列表
    private void setBindResultList(List<BindResult> resultList) {
        if (mListAdapter != null) {
            mListAdapter.setList(resultList);
        }
    }

    private void setLoadingVisibility(int visibility) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(visibility);
        }
    }

    /**
     * Passing true clears both lists, shows the loading view and disables the button. Passing
     * false re-enables the button, hides loading and shows the "no device found" hint, and this
     * happens on every stop, including onDestroy.
     */
    private void resetResource(boolean isConfigure) {
        // Recreates the list if it was nulled, so the clear and add calls that follow never see
        // null.
        if (mBindResultList == null) {
            mBindResultList = new ArrayList<>();
        }

        mIsConfiguring = isConfigure;
        if (mIsConfiguring) {
            mBindDeviceList.clear();
            mBindResultList.clear();
            setBindResultList(mBindResultList);
            setLoadingVisibility(View.VISIBLE);
            btn_start_bind.setEnabled(false);
            btn_start_bind.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
            mConfigHintView.setText("添加搜索到的设备");
            hint_message.setVisibility(View.GONE);
        } else {
            btn_start_bind.setEnabled(true);
            btn_start_bind.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
            setLoadingVisibility(View.GONE);
            mConfigHintView.setText("没有搜索到待添加的设备");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK setup and the timer so neither keeps running after the activity has gone.
        stopWifiConfig();
    }

    @OnClick({R.id.btn_start_bind, R.id.btn_change_wifi, R.id.show_wifi_pwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_bind:
                handleStartConfigClick();
                break;

            case R.id.btn_change_wifi:
                // Opens the system Wi-Fi picker; request code 200 is the one onActivityResult
                // checks.
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivityForResult(intent, 200);
                break;

            case R.id.show_wifi_pwd:
                if (isPasswordMasked) {
                    //设置显示密码的图片
                    show_wifi_pwd.setImageResource(R.mipmap.show_wifi_pwd_icon);
                    //文本显示密码
                    mWifiPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is placed at
                    // the end of the text again.
                    mWifiPwdText.setSelection(mWifiPwdText.getText().length());
                } else {
                    //设置隐藏密码的图片
                    show_wifi_pwd.setImageResource(R.mipmap.hide_wifi_pwd_icon);
                    //密码隐藏
                    mWifiPwdText.setTransformationMethod(passwordStyle);
                    mWifiPwdText.setSelection(mWifiPwdText.getText().length());
                }
                //取反
                isPasswordMasked = !isPasswordMasked;
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSID hint and the 5 GHz warning are refreshed whatever resultCode the picker
        // returns.
        if (requestCode == 200) {
            mWifiSSIDText.setHint(WifiUtils.getWifiSSID(mContext));
            if (WifiUtils.isWifi5G(mContext)) {
                mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
            } else {
                mConfigHintView.setText("");
            }
        }
    }

    private void handleStartConfigClick() {
        // The order of checks matters: the band check first, then a running setup, and only then
        // are the parameters read.
        if (WifiUtils.isWifi5G(mContext)) {
            mConfigHintView.setText("温馨提示：需要连接到2.4G的网络才能配置设备");
            return;
        }

        if (mIsConfiguring) {
            toastShort("正在配网中...");
            return;
        }

        setConfigParams();

        // Nothing starts here; the timer and the setup begin only after the lookup succeeds, in
        // startWifiConfig.
        getProductByProductUuid(mProductUUID);
    }

    private void handleStopConfigClick() {
        stopWifiConfig();
    }

    /**
     * The SDK may report the same devices on several scans. Each report is filtered against
     * mBindDeviceList, and only the remainder is sent to be bound, with an empty remainder
     * skipping the call.
     */
    protected WiFiConfigCallback mConfigCallback = new WiFiConfigCallback() {
        @Override
        public void onScanResult(List<WiFiScanDevice> deviceList) {
            JLog.e(TAG, "onScanResult " + deviceList.toString());
            Log.d("自定义标签", "onScanResult:====" + deviceList.toString());
            //过滤掉已绑定的设备,再进行自动绑定
            List<WiFiScanDevice> scanDeviceList = new ArrayList<WiFiScanDevice>();
            if (!deviceList.isEmpty()) {
                for (WiFiScanDevice device : deviceList) {
                    if (mBindDeviceList.contains(device)) {
                    } else {
                        scanDeviceList.add(device);
                    }
                }
                if (!scanDeviceList.isEmpty())
                    ActivateManager.getInstance().activateBindDevice(scanDeviceList, mBindCallback);
            }

        }

        @Override
        public void onConfigFailed(String msg) {
            // stopWifiConfig runs first so the screen is reset before the failure toast appears.
            stopWifiConfig();
            toastShort("设备配网失败：\n" + msg);
            Log.d("自定义标签", "onConfigFailed:====" + msg);
        }
    };


    //开始wifi配网 并且传递配网类型
    protected void startWifiConfig(String deviceMac, int configType) {
        resetResource(true);
        startTimeoutTimer();

        CONFIG_TYPE = configType;

        switch (configType) {
            case 1113:
            case 1117:
            case 1118:
                OneStepNativeModel oneStepNativeModel = new OneStepNativeModel(mWifiSSID, mWifiPwd, mProductUUID);
                ConfigNetManager.getInstance().startOneStepConfigNative(oneStepNativeModel, mConfigCallback);
                Log.d("自定义标签", "startWifiConfig:====本地一键配置");
                break;

            case 1114:
            case 1115:
            case 1119:
                SoftApModel softAPModel = new SoftApModel(mWifiSSID, mWifiPwd, mProductUUID);
                ConfigNetManager.getInstance().startSoftApConfig(softAPModel, mConfigCallback);
                Log.d("自定义标签", "startWifiConfig:==== 软件配网");
                break;

            default:
                OneStepCloudModel oneStepCloudModel = new OneStepCloudModel(mWifiSSID, mWifiPwd, mProductUUID, configType, deviceMac);
                ConfigNetManager.getInstance().startOneStepConfigCloud(oneStepCloudModel, mConfigCallback);
                Log.d("自定义标签", "startWifiConfig:====云端一键配置");
                break;
        }
    }

    /**
     * Called from onDestroy, onConfigFailed, timer expiry and a rejected lookup; each call resets
     * the UI and cancels the timer even if nothing was started.
     */
    protected void stopWifiConfig() {
        resetResource(false);
        cancelTimeoutTimer();
        switch (CONFIG_TYPE) {
            case 1113:
            case 1117:
            case 1118:
                ConfigNetManager.getInstance().stopOneStepConfigNative();
                break;

            case 1114:
            case 1115:
            case 1119:
                ConfigNetManager.getInstance().stopSoftApConfig();
                break;

            default:
                ConfigNetManager.getInstance().stopOneStepConfigCloud();
                break;
        }
    }

    /**
     * Bind outcomes for devices passed on by onScanResult.
     */
    private BindCallback mBindCallback = new BindCallback() {

        @Override
        public void onSuccess(WiFiScanDevice device, BindResult result) {
            //device :设备 result 绑定的结果
            if (device == null || result == null) {
                return;
            }

            // Remembering the device makes later scan reports skip it.
            if (!mBindDeviceList.contains(device)) {
                mBindDeviceList.add(device);
            }

            // Only the first copy of each result refreshes the list, hides the start button and
            // loading view, and cancels the timeout.
            if (!mBindResultList.contains(result)) {
                mBindResultList.add(result);
                setBindResultList(mBindResultList);
                Log.d("自定义标签", "onSuccess:====" + result.toString());

                //绑定成功后隐藏按钮  取消定时器  隐藏加载布局
                btn_start_bind.setVisibility(View.INVISIBLE);
                cancelTimeoutTimer();
                setLoadingVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onError(WiFiScanDevice device, String error) {
            // Errors are only logged; the timer keeps running, so a device that never binds ends
            // in the timeout stop.
            if (device == null) {
                return;
            }
            Log.d("自定义标签", "BindCallback onError device = " + device + " error = " + error);
            JLog.e(TAG, "BindCallback onError device = " + device + " error = " + error);
        }

        @Override
        public void onFailure(WiFiScanDevice device, String response) {
            Log.d("自定义标签", "bind failure device = " + device + " response = " + response);
            JLog.e(TAG, "bind failure device = " + device + " response = " + response);
        }

    };


    /**
     * Looks up the product by UUID and, on success, starts the setup mode matching its config
     * type.
     */
    private void getProductByProductUuid(final String productUUID) {
        Log.d(TAG, "getProductByProductUuid: 重新配网  " + productUUID);
        ConfigNetManager.getProductByProductUUID(productUUID, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "getProductByProductUuid response = " + response);
                Log.d("自定义标签", "onSuccess:====" + response);
                // When CommonUtil rejects the response, stopWifiConfig resets the screen instead
                // of starting.
                if (CommonUtil.isSuccessWithToast(mContext, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        // optString gives "" when "result" is absent, and Gson turns "" into null,
                        // so mProductModel can be null here.
                        mProductModel = new Gson().fromJson(result, ProductModel.class);
                        // A null UUID, e.g. from a QR code without "product_uuid", ends with a
                        // toast and no setup.
                        if (productUUID != null) {
                            if (mListAdapter != null) {
                                mListAdapter.setProductModel(mProductModel);
                            }
                            // Defaults to 0 when there is no model, which selects the cloud mode
                            // in startWifiConfig.
                            int configType = 0;
                            if (mProductModel != null)
                                configType = mProductModel.getConfig_type();

                            // For this one product name and UUID, the lookup is repeated with a
                            // replacement UUID. In the second response mProductUUID already holds
                            // the replacement, so the condition is false and the setup starts
                            // rather than looping.
                            if (mProductModel != null && mProductModel.getName().equals("杜亚电动开合帘") && mProductUUID.equals("C8J7EN")) {
                                mProductUUID = "3SY6V9";
                                getProductByProductUuid(mProductUUID);

                            } else {
                                startWifiConfig(deviceMac, configType);
                            }
                        } else {
                            toastShort("获取产品信息失败");
                        }
                    } catch (JSONException e) {
                        // A malformed body only shows a toast; mIsConfiguring is still false, so
                        // the user can retry.
                        e.printStackTrace();
                        toastShort("获取产品信息失败");
                    }

                } else {
                    stopWifiConfig();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d("自定义标签", "onFailure:====" + msg);
                toastShort("网络错误");
            }
        });
    }

    protected int getTimeoutPeriod() {
        return TIMEOUT_PERIOD_CONFIG;
    }

    //定时器
    private void startTimeoutTimer() {
        // A second start before the first lookup answered replaces the countdown, so the old one
        // must not stop the new config later.
        cancelTimeoutTimer();
        long time = getTimeoutPeriod();
        // Ticks every 1000 ms. The seconds value is truncated, so 59,999 ms remaining shows "59s".
        mTimeoutTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                mTimeView.setText(String.format(Locale.getDefault(), "%ds", second));
            }

            @Override
            public void onFinish() {
                //倒计时的结果
                setLoadingVisibility(View.GONE);                //定时完成 加载窗口结束
                mConfigHintView.setText("没有搜索到待添加的设备");
                hint_message.setVisibility(View.VISIBLE);
                stopWifiConfig();
                toastShort("配网超时，停止配网");
            }
        };
        mTimeoutTimer.start();
    }

    private void cancelTimeoutTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            // Nulling the timer makes later cancel calls do nothing, since stopWifiConfig and the
            // bind success path can both cancel it.
            mTimeoutTimer = null;
        }
    }
}
