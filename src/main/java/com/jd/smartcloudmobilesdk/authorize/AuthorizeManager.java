/*
 * Singleton entry point for authorization. The four-argument authorize stores an AuthorizeCallback
 * and launches AuthorizeActivity with appKey, redirectUri and state as extras; that activity later
 * reads the stored callback and passes it the code and state. The other methods only hand user
 * credentials or an access token to AppManager for storage.
 */
package com.jd.smartcloudmobilesdk.authorize;

import android.content.Context;
import android.content.Intent;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

public class AuthorizeManager {

    /**
     * Package-private so AuthorizeActivity can read it. Each authorize call overwrites it, so only
     * the most recent caller receives the code.
     */
    AuthorizeCallback authorizeCallback;

    private AuthorizeManager() {
    }

    private static final class SingletonHolder{
        private static final AuthorizeManager INSTANCE = new AuthorizeManager();
    }

    public static AuthorizeManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void authorize(String userName, String pin, String userTgt){
        AppManager.getInstance().setUserName(userName);
        AppManager.getInstance().setUserPin(pin);
        AppManager.getInstance().setUserTgt(userTgt);
    }

    public void authorize(String appKey, String redirectUri, String state, AuthorizeCallback authorizeCallback){
        this.authorizeCallback = authorizeCallback;
        Context context = JDSmartSDK.getInstance().getContext();
        // With no SDK context nothing is launched, but the callback is still stored and simply
        // never called.
        if(context != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("redirectUri", redirectUri);
            intent.putExtra("state", state);
            // NEW_TASK is required because the SDK context need not be an Activity, and starting
            // an activity from a non-Activity context needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void registerAccessToken(String accessToken){
        AppManager.getInstance().setAccessToken(accessToken);
    }
}
