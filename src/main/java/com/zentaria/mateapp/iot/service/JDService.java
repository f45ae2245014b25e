package com.zentaria.mateapp.iot.service;

import com.zentaria.mateapp.iot.auth.model.JDBlinkAuthBean;
import com.zentaria.mateapp.iot.auth.model.JDBlinkRequest;
import com.zentaria.mateapp.iot.bean.RegisterDeviceBean;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * JD Service for JDSmart api
 */
public interface JDService {

    /**
     * 获取京东 auth 信息
     */
    @POST("JDSmart/account/auth")
    Call<JsonObject> authJdAccount(@Body JDBlinkAuthBean request);

    /**
     * 获取京东access_token
     *
     * @param userID UserInfo userId
     */
    @GET("JDSmart/token/{userId}")
    Call<JsonObject> getJDAccessToken(@Path("userId") String userID);

    /**
     * 获取用户信息
     *
     * @param userID UserInfo userId
     */
    @GET("JDSmart/info/{userId}")
    Call<JsonObject> getJDUserInfo(@Path("userId") String userID);


    /**
     * 注册设备
     */
    @POST("JDSmart/common")
    Call<JsonObject> registerDevicetoJD(@Body RegisterDeviceBean request);

    /**
     * 解除京东账号关联
     */
    @POST("JDSmart/release")
    Call<JsonObject> unBindJD(@Body JDBlinkRequest request);
}
