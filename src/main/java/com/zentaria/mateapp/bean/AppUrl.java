/*
 * Declares the app server's HTTP endpoints for Retrofit, grouped by feature: account, device
 * binding and messaging, dance, takeout addresses, app and expression lists, and smart-home state.
 * Every path is relative, so Retrofit joins it to the base URL of the client that creates this
 * interface. That base must end in a slash, and different groups expect different bases. Most
 * calls POST a RequestBody built by the caller and return the raw ResponseBody, leaving parsing to
 * the caller.
 */
package com.zentaria.mateapp.bean;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * App服务器接口(Retrofit), 路径相对于调用者给的base url; 请求体为JSON.
 * 8986端口(.../Qmate/, .../api/, .../app/, .../Service/, .../App/)为Qmate服务, 8890端口为.do接口, 8987为京东服务.
 */
public interface AppUrl {
    // 账号 (…/Qmate/, …/XiaoLeInterface/User/, …/AppInterface/User/)
    @GET("time/systemcurrenttime/get") Call<ResponseBody> getCurrentTime();
    @POST("XFAccount/login") Call<ResponseBody> login(@Body RequestBody body);
    @POST("XFAccount/telVerify") Call<ResponseBody> telVerify(@Body RequestBody body);
    @POST("register.do") Call<ResponseBody> register(@Body RequestBody body);
    @POST("findPassword.do") Call<ResponseBody> findPassword(@Body RequestBody body);
    @POST("changeUserName.do") Call<ResponseBody> changeUserName(@Body RequestBody body);
    @POST("setUpdateUserPic.do") Call<ResponseBody> setUpdateUserPic(@Body RequestBody body);
    @GET("versionUpdate") Call<ResponseBody> versionUpdate();

    // 智能管家: 绑定, 留言, 通话房间, 问题反馈, 帮助视频
    @POST("banner/list/1") Call<ResponseBody> selectBanner();
    @POST("addWarranty") Call<ResponseBody> addWarranty(@Body RequestBody body);
    @POST("warrantyBind_List") Call<ResponseBody> warrantyBind_List(@Body RequestBody body);
    @POST("warrantyList") Call<ResponseBody> warrantyList(@Body RequestBody body);
    @POST("deleteWarranty") Call<ResponseBody> deleteWarranty(@Body RequestBody body);
    @POST("changeRamarkName") Call<ResponseBody> changeRamarkName(@Body RequestBody body);
    @POST("XFAccount/enterRoom") Call<ResponseBody> enterRoom(@Body RequestBody body);
    @POST("setLeaveMsg") Call<ResponseBody> setLeaveMsg(@Body RequestBody body);
    @POST("monitorMsg") Call<ResponseBody> monitorMsg(@Body RequestBody body);
    @POST("setCommitIssue") Call<ResponseBody> setCommitIssue(@Body RequestBody body);
    /**
     * The whole last segment comes from name, which Retrofit escapes, so the base URL alone picks
     * the folder the file is read from.
     */
    @GET("{name}") Call<ResponseBody> getHelpVideo(@Path("name") String name);
    @POST("getVoiceRecord.do") Call<ResponseBody> getVoiceRecord(@Body RequestBody body);
    @POST("downloadMessageInfo") Call<ResponseBody> downloadMessageInfo(@Body RequestBody body);
    @POST("uploadMessageInfo") Call<ResponseBody> uploadMessageInfo(@Body RequestBody body);

    // 舞蹈
    @POST("uploadDance") Call<ResponseBody> uploadDance(@Body RequestBody body);
    @POST("updateDance") Call<ResponseBody> updateDance(@Body RequestBody body);
    @POST("downloadDance") Call<ResponseBody> downloadDance(@Body RequestBody body);
    @POST("deleteDance") Call<ResponseBody> deleteDance(@Body RequestBody body);
    @POST("editDanceName") Call<ResponseBody> editDanceName(@Body RequestBody body);

    // 美团外卖
    @POST("getMeiTuanSelectState") Call<ResponseBody> getMeiTuanSelectState(@Body RequestBody body);
    @POST("setMeiTuanUpdateState") Call<ResponseBody> setMeiTuanUpdateState(@Body RequestBody body);
    @POST("getMeiTuanFindAddress") Call<ResponseBody> getMeiTuanFindAddress(@Body RequestBody body);
    @POST("setMeiTuanAdd") Call<ResponseBody> setMeiTuanAdd(@Body RequestBody body);
    @POST("setMeiTuanUpdateAddress") Call<ResponseBody> setMeiTuanUpdateAddress(@Body RequestBody body);
    @POST("setMeiTuanDefault") Call<ResponseBody> setMeiTuanDefault(@Body RequestBody body);
    @POST("setMeiTuanDeleteAddress") Call<ResponseBody> setMeiTuanDeleteAddress(@Body RequestBody body);

    // 我的应用, 表情, 音色, 收藏, 评论
    @POST("getMineApp.do") Call<ResponseBody> getMineApp(@Body RequestBody body);
    @POST("getMineAppInfo.do") Call<ResponseBody> getMineAppInfo(@Body RequestBody body);
    @POST("setMineAppSwitch.do") Call<ResponseBody> setMineAppSwitch(@Body RequestBody body);
    @POST("setMineAppUpdate.do") Call<ResponseBody> setMineAppUpdate(@Body RequestBody body);
    @POST("setMineAppComment.do") Call<ResponseBody> setMineAppComment(@Body RequestBody body);
    @POST("getMineCollectionApp.do") Call<ResponseBody> getMineCollectionApp(@Body RequestBody body);
    @POST("getMineCollectionExpression.do") Call<ResponseBody> getMineCollectionExpression(@Body RequestBody body);
    @POST("getMineExpression.do") Call<ResponseBody> getMineExpression(@Body RequestBody body);
    @POST("getMineTone.do") Call<ResponseBody> getMineTone(@Body RequestBody body);

    // 京东智能家居/购物 (…:8987/), Blink
    @GET("{userId}") Call<ResponseBody> getState(@Path(value = "userId", encoded = true) String userId);
    @POST("JDSmart/IOTState") Call<ResponseBody> setState(@Body RequestBody body);
    /**
     * Only this call is typed as a Gson JsonObject, so its Retrofit instance needs a Gson
     * converter; the others return a raw ResponseBody that callers must read and close.
     */
    @POST("JDSmart/common") Call<JsonObject> getShoppingconf(@Body RequestBody body);
    @POST("V1/user/token") Call<ResponseBody> getBlinkToken(@Body RequestBody body);
}
