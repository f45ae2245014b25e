/*
 * Declares the mall's HTTP endpoints as a Retrofit interface: each method maps a relative path to
 * a call returning raw Gson JSON. Callers turn the JsonObject or JsonArray into bean classes
 * themselves. Every method except the help-info GET is a POST whose request object is serialized
 * as the body. No call goes over the network until the returned Call is executed or enqueued, and
 * a Retrofit Call can run only once, so repeat attempts need clone().
 */
package com.zentaria.mateapp.mall.service;

import com.zentaria.mateapp.mall.request.FirstHotRequest;
import com.zentaria.mateapp.mall.request.HotSearchRequest;
import com.zentaria.mateapp.mall.request.IsCollectedRequest;
import com.zentaria.mateapp.mall.request.MyAppDetailRequest;
import com.zentaria.mateapp.mall.request.MyAppRequest;
import com.zentaria.mateapp.mall.request.MyExpAssessRequest;
import com.zentaria.mateapp.mall.request.MyExpDetailRequest;
import com.zentaria.mateapp.mall.request.MyExpRequest;
import com.zentaria.mateapp.mall.request.MyToneAssessRequest;
import com.zentaria.mateapp.mall.request.MyToneDetailRequest;
import com.zentaria.mateapp.mall.request.MyToneRequest;
import com.zentaria.mateapp.mall.request.SearchResultRequest;
import com.zentaria.mateapp.mall.request.UserAssessRequest;
import com.zentaria.mateapp.mall.request.WxPayRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MallService {
    /**
     * Takes no body; the list selector is fixed in the path.
     */
    @POST("banner/list/3")   //申请获取mall主页的banner图
    Call<JsonObject> get_mall_banner();

    /**
     * The only GET and the only method returning a JsonArray, so its caller must parse an array,
     * not an object.
     */
    @GET("useInfo.do")  //获取搜索帮助信息
    Call<JsonArray> get_search_help_infor();

    @POST("User/setAppCollectStatus.do")  //获取收藏状态
    Call<JsonObject> get_is_collected_data(@Body IsCollectedRequest isCollectedRequest);

    @POST("getSkillCategory.do")   //获取应用技能列表
    Call<JsonObject> get_application_list(@Body MyAppRequest myAppRequest);

    @POST("uuidGetTimbreList.do")   //获取自定义音色列表
    Call<JsonObject> get_tone_list(@Body MyToneRequest myToneRequest);

    @POST("HotAppEmotionTone/getHotAppEmotionTone.do")   //获取热门表情和热门音色
    Call<JsonObject> get_first_hot_data(@Body FirstHotRequest firstHotRequest);

    @POST("getExpressionList.do")   //获取表情列表
    Call<JsonObject> get_expression_list(@Body MyExpRequest myExpRequest);

    @POST("getHotandHistorySearch.do")   //获取搜索主页的搜索历史和热门搜索数据
    Call<JsonObject> get_history_and_hot(@Body HotSearchRequest hotSearchRequest);

    @POST("HotAppEmotionTone/searchHotAppEmotion.do")   //获取搜索结果页面选填的分类数据和结果数据
    Call<JsonObject> get_history_hot_search(@Body SearchResultRequest searchResultRequest);

    @POST("getExpressionDetial.do")   //获取表情详情页面数据
    Call<JsonObject> get_expression_detail_infor(@Body MyExpDetailRequest myExpDetailRequest);

    @POST("getSkillDetails.do")   //获取应用详情页面数据
    Call<JsonObject> get_application_details_infor(@Body MyAppDetailRequest myAppDetailRequest);

    @POST("uuidGetTimbreInfo.do")   //获取音色详情页面数据
    Call<JsonObject> get_tone_detail_infor(@Body MyToneDetailRequest myToneDetailRequest);

    @POST("getSkillEvaluation.do")   //获取应用评论
    Call<JsonObject> get_application_user_assess(@Body UserAssessRequest userAssessRequest);

    @POST("getExpressionComment.do")   //获取表情评论
    Call<JsonObject> get_expression_user_assess(@Body MyExpAssessRequest myExpAssessRequest);

    @POST("uuidGetTimbreComment.do")   //获取音色评论
    Call<JsonObject> get_tone_user_assess(@Body MyToneAssessRequest myToneAssessRequest);

    /**
     * Reuses the expression-detail request type for the order check, so that request's fields are
     * what the server receives.
     */
    @POST("orderApp.do")   //获取是否购买表情应用
    Call<JsonObject> get_purchase_app_order(@Body MyExpDetailRequest expDetailRequest);

    /**
     * Sends the WxPayRequest fields (price, uuid, commodity id, pay type) as the POST body.
     */
    @POST("FZF/pay.do")   //获取微信支付方法
    Call<JsonObject> get_wx_pay_method(@Body WxPayRequest wxPayRequest);
}
