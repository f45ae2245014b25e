package com.zentaria.mateapp.model.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.db.bean.CreateRoomInfoBean;
import com.zentaria.mateapp.db.bean.UserSigBean;
import com.zentaria.mateapp.util.GsonUtil;

/**
 * Stores what RequestNetworkService's replies carry, by the request's path: the Tencent user sig
 * (XFAccount/usrSig) and the room's private map key and id (XFAccount/createRoom). Other replies
 * (XFAccount/registeQQ) are only logged.
 */
public class DecodeNetworkDataManager {
    private static final String TAG = DecodeNetworkDataManager.class.getSimpleName();
    private static DecodeNetworkDataManager sInstance;
    private final Context mContext;

    private DecodeNetworkDataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DecodeNetworkDataManager instance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new DecodeNetworkDataManager(context);
        }
        return sInstance;
    }

    public void decodePostData(String result, Bundle bundle) {
        String url = bundle.getString("request_full_url", "");
        Log.i(TAG, "decodePostData() " + url + " -> " + result);
        if (url.endsWith("XFAccount/usrSig")) {
            UserSigBean bean = GsonUtil.fromJson(result, UserSigBean.class);
            if ("0".equals(bean.getStatusCode())) {
                UserManager.getInstance().saveUserSig(mContext, bean.getStatusData());
            }
        } else if (url.endsWith("XFAccount/createRoom")) {
            CreateRoomInfoBean bean = GsonUtil.fromJson(result, CreateRoomInfoBean.class);
            if ("0".equals(bean.getStatusCode())) {
                UserManager.getInstance().savePrivateMapKey(mContext, bean.getStatusData().getPrivateMapKey());
                UserManager.getInstance().saveRoomId(mContext, bean.getStatusData().getRoomId());
            }
        }
    }
}
