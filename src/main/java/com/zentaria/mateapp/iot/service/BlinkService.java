/*
 * Declares Retrofit calls to the device backend. Each call POSTs its request object as the JSON
 * body and yields the raw JsonObject reply, which callers must parse themselves. The device list
 * uses a V4 path, while the bind lookup and both updates use V1.
 */
package com.zentaria.mateapp.iot.service;

import com.zentaria.mateapp.iot.bean.SharpUpdateDeviceInfo;
import com.zentaria.mateapp.iot.bean.SharpdeviceRequest;
import com.zentaria.mateapp.iot.netconfig.model.QuerySharpBindResult;
import com.zentaria.mateapp.iot.netconfig.sharpkq.KqInfoBean;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Blink Service for blink api
 */
public interface BlinkService {

    @POST("V1/user_device/bind/select")
    Call<JsonObject> bindresult(@Body QuerySharpBindResult request);

    @POST("V4/user_device/select")
    Call<JsonObject> getIotDevice(@Body SharpdeviceRequest request);

    @POST("V1/userDevice/detail/update")
    Call<JsonObject> updateSharpIotInfo(@Body KqInfoBean request);

    @POST("V1/user_device/updateDeviceName")
    Call<JsonObject> updateSharpIotName(@Body SharpUpdateDeviceInfo request);
}
