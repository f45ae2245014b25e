/* Stand-in for Tencent iLive's ILiveSDK (a video host): its init and the engines the app reaches
 * through it, which live with the room manager. */
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ILiveSDK {

    private static final ILiveSDK instance = new ILiveSDK();

    private final ILiveRoomManager.Engine engine = new ILiveRoomManager.Engine();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
    }

    public ILiveRoomManager.Engine getGroupEngine() {
        return engine;
    }

    public ILiveRoomManager.Engine getContextEngine() {
        return engine;
    }
}
