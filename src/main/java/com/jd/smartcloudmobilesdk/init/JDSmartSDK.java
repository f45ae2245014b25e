/*
 * Entry point of the SDK. init stores the application context, which AppManager,
 * CertificateManager and HttpDnsManager later read back through getContext. It then sets debug
 * logging, records the app key, starts the certificate fetch and the HTTP DNS lookup, and runs app
 * validation when no validated flag is found. init must be called before any other SDK call that
 * reads preferences.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.authorize.AppValidator;
import com.jd.smartcloudmobilesdk.authorize.ValidateCallback;
import com.jd.smartcloudmobilesdk.net.CertificateManager;
import com.jd.smartcloudmobilesdk.net.HttpDnsManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * SDK配置和版本
 */
public class JDSmartSDK {

    private Context context;

    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        return SingletonHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * SDK版本
     *
     * @return
     */
    public String getVersion() {
        return "1.3";
    }

    public void init(Context context, String appKey) {
        init(context, appKey, false);
    }

    /**
     * SDK初始化
     *
     * @param context
     * @param appKey
     * @param outputEnabled 是否开启调试日志
     */
    public void init(Context context, String appKey, boolean outputEnabled) {
        // The context is stored first because the validated check and the certificate and DNS code
        // all read or write preferences through it.
        this.context = context;
        JLog.isOpenDebug = outputEnabled;
        // The app key must be set before the validated check below, because that check's storage
        // key is hashed from it.
        AppManager.getInstance().setAppKey(appKey);
        CertificateManager.CertificateManagerHolder.getInstance().fetchCertificate();
        HttpDnsManager.getInstance().requestDns();
        if (!AppManager.getInstance().isValidated()) {
            // The validation outcome is only logged. init returns nothing that tells its caller
            // whether validation failed.
            AppValidator.validateApp(new ValidateCallback() {

                @Override
                public void onFailure(String error) {
                    JLog.output("error = " + error);
                }

                @Override
                public void onSuccess(String body) {
                    JLog.output(body);
                }

            });
        }
    }

    private static final class SingletonHolder {
        private static final JDSmartSDK instance = new JDSmartSDK();
    }
}
