package com.zentaria.mateapp;

import android.app.Application;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.model.tencent.BackgroundTasks;
import com.zentaria.mateapp.model.tencent.MessageObservable;

/**
 * The application: starts the device-cloud SDK, the main-thread task helper and the Tencent IM SDK,
 * whose incoming messages go to MessageObservable.
 */
public class MateApplication extends Application {
    /** iLive sdkAppId and accountType: placeholders, as no values are given. */
    private static final int ILIVE_SDK_APPID = 0;
    private static final int ILIVE_ACCOUNT_TYPE = 0;

    private static MateApplication sInstance;

    public static MateApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        JDSmartSDK.getInstance().init(this, ApiConstants.APPKEY);
        BackgroundTasks.initInstance();
        ILiveSDK.getInstance().initSdk(this, ILIVE_SDK_APPID, ILIVE_ACCOUNT_TYPE);
        ILiveRoomManager.getInstance().init(new ILiveRoomConfig().setRoomMsgListener(MessageObservable.getInstance()));
    }
}
