package com.zentaria.mateapp.iot.service;

import com.zentaria.mateapp.iot.bean.SharpDeviceStatus;
import com.zentaria.mateapp.iot.bean.SharpUnbindBean;
import com.zentaria.mateapp.iot.netconfig.model.SharpBindBean;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sharp Service for sharp device api
 */
public interface SharpService {

    /**
     * The token is sent as the access_token query parameter, not as a header.
     */
    @POST("queen2/device/bind")
    Call<JsonObject> bindSharpIot(@Query("access_token") String accessToken, @Body SharpBindBean request);

    /**
     * Uses the same access_token query parameter as bind.
     */
    @POST("queen2/device/unbind")
    Call<JsonObject> unbindSharpIot(@Query("access_token") String accessToken, @Body SharpUnbindBean request);


    /**
     * 获取设备状态
     */
    @POST("queen2/device/devicestatus/get/")
    Call<JsonObject> getSharpIotStatus(@Query("access_token") String accessToken, @Body SharpDeviceStatus request);
}
