/*
 * Fetches mall data from the mall service: app lists, app, expression and tone details, user
 * reviews, search results, and hot and history search terms. Each method builds a request object
 * carrying the user id read at construction and enqueues it asynchronously. Each response body is
 * parsed with org.json into beans held in this instance's fields, then handed to the listener
 * registered through the matching setter. A listener must be set before its response arrives, or
 * the resulting exception is caught in the parse block and nothing is delivered. Lists and detail
 * beans are reused across calls, so the paged methods keep appending to one list until a page "1"
 * request clears it.
 */
package com.zentaria.mateapp.mall.service;

import android.text.TextUtils;
import android.util.Log;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.MallMyAppFragment;
import com.zentaria.mateapp.mall.mallbean.AssessBean;
import com.zentaria.mateapp.mall.mallbean.ExpressionDetailBean;
import com.zentaria.mateapp.mall.mallbean.MyAppBean;
import com.zentaria.mateapp.mall.mallbean.MyAppDetailBean;
import com.zentaria.mateapp.mall.mallbean.SearchBean;
import com.zentaria.mateapp.mall.mallbean.ToneDetailBean;
import com.zentaria.mateapp.mall.request.HotSearchRequest;
import com.zentaria.mateapp.mall.request.IsCollectedRequest;
import com.zentaria.mateapp.mall.request.MyAppDetailRequest;
import com.zentaria.mateapp.mall.request.MyAppRequest;
import com.zentaria.mateapp.mall.request.MyExpAssessRequest;
import com.zentaria.mateapp.mall.request.MyExpDetailRequest;
import com.zentaria.mateapp.mall.request.MyToneAssessRequest;
import com.zentaria.mateapp.mall.request.MyToneDetailRequest;
import com.zentaria.mateapp.mall.request.SearchResultRequest;
import com.zentaria.mateapp.mall.request.UserAssessRequest;
import com.zentaria.mateapp.ui.fragment.UserAssessFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance owns its own result buffers and listeners, so two screens sharing one instance
 * also share those buffers, such as alllist across the three review loads.
 */
public class DataUtil {
    private static final String TAG = DataUtil.class.getSimpleName();
    /**
     * Accumulates app list pages for getMyAppData. DataCallBack receives this same list object
     * every time, so a listener that keeps the reference sees later pages appended to it and sees
     * it emptied on the next page "1" request.
     */
    private List<MyAppBean.CategoryInfor> list = new ArrayList<>();
    /**
     * One detail bean that each getMyAppDetailData response overwrites field by field, and
     * MyAppDetailCallback receives the same instance every time.
     */
    private MyAppDetailBean.AppDetailBean appDetailList = new MyAppDetailBean.AppDetailBean();
    /**
     * datailUrl wraps imageUrls and is attached to appDetailList. imageUrls is cleared and
     * refilled on each detail response, so earlier holders of the bean see the new images.
     */
    private MyAppDetailBean.AppDetailBean.DetailUrlBean datailUrl = new MyAppDetailBean.AppDetailBean.DetailUrlBean();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Review buffer shared by getToneUserAssessData, getMyExpUserAssess and getDetailUserAssess. A
     * page "1" call to any of them clears it and every response appends to it, so interleaved
     * tone, expression and app review loads mix their entries in one list.
     */
    private List<AssessBean> alllist = new ArrayList<>();
    /**
     * Overwritten in place on each getToneDetailData response and passed to the listener as the
     * same instance each time.
     */
    private ToneDetailBean.ToneBean toneDetailBean = new ToneDetailBean.ToneBean();
    /**
     * searchResult holds the index "1" and "2" results, and allSearchResult holds the name-only
     * index "0" results. The two are kept apart so a "0" response does not wipe a category result.
     */
    private List<SearchBean> searchResult = new ArrayList<>();
    private List<SearchBean> allSearchResult = new ArrayList<>();
    /**
     * Filled only by getHotAndHistoryData and handed together to HotAndHistoryCallBack.
     */
    private List<String> hotListData = new ArrayList<>();
    private List<String> historyData = new ArrayList<>();
    /**
     * Read once in the constructor, so if the logged-in user changes, this instance keeps sending
     * the old id until a new DataUtil is created.
     */
    private String mUserid = "";

    public DataUtil() {
        mUserid = UserManager.getInstance().getUserId(MateApplication.getInstance());
    }

    public void getAppIsCollectedData(String type, String commodityid, String time) {
        IsCollectedRequest request = new IsCollectedRequest();
        request.setUuid(mUserid);
        request.setCommodityid(commodityid);
        request.setTimestamp(time);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_is_collected_data(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Clears both term lists when called, not when the response arrives, so anyone holding them
     * sees them empty while the request is in flight. The type argument is sent as the request's
     * index field.
     */
    public void getHotAndHistoryData(final String type, String time) {
        historyData.clear();
        hotListData.clear();
        HotSearchRequest request = new HotSearchRequest();
        request.setIndex(type);
        request.setUuid(mUserid);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_history_and_hot(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit's body() is null for an unsuccessful HTTP response. toString then
                    // throws here, the catch prints the trace, and no callback fires.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Both "hot" and "history" arrays must be present. If "history" is missing,
                    // getJSONArray throws after hotListData is already filled, and the listener is
                    // not called.
                    JSONArray hot = jsonObject.getJSONArray("hot");
                    for (int i = 0; i < hot.length(); i++) {
                        String s = hot.getString(i);
                        hotListData.add(s);
                    }
                    JSONArray history = jsonObject.getJSONArray("history");
                    for (int i = 0; i < history.length(); i++) {
                        String s = history.getString(i);
                        historyData.add(s);
                    }
                    // The listener receives history first and hot second, the reverse of parse
                    // order. It requires setHotAndHostoryCallBack to have been called, otherwise
                    // the NullPointerException ends up in the catch.
                    hotAndHistoryCallBack.getData(historyData,hotListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * index chooses which part of the "data" object is parsed: "1" reads only applications, "2"
     * only emotions, and "0" the names from both. Any other value parses nothing and no listener
     * call is made. index is final so the anonymous callback can read it.
     */
    public void getSearchResultData(String type, String time, String content, final String index, String page, String pagesize) {
        SearchResultRequest request = new SearchResultRequest();
        request.setUuid(mUserid);
        request.setTimestamp(time);
        request.setContent(content);
        request.setIndex(index);
        request.setPage(page);
        request.setPagesize(pagesize);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_history_hot_search(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONObject data = jsonObject.getJSONObject("data");
                    // searchResult is cleared only when the response arrives, so fetching another
                    // page with the same index replaces the earlier results instead of appending
                    // to them.
                    if ("1".equals(index)) {
                        searchResult.clear();
                        JSONArray application = data.getJSONArray("application");
                        for (int i = 0; i < application.length(); i++) {
                            JSONObject app = application.getJSONObject(i);
                            SearchBean bean = new SearchBean();
                            // Tag 1 marks entries built from the application array, and the
                            // emotion branch below uses tag 2. Every field read must exist, or the
                            // exception stops the loop before the callback.
                            bean.setTag(1);
                            bean.setPurchases(app.getInt("purchases"));
                            bean.setPrice(app.getDouble("price"));
                            bean.setGrade(app.getInt("grade"));
                            bean.setIcon(app.getString("icon"));
                            bean.setName(app.getString("name"));
                            bean.setCommodityid(app.getString("commodityid"));
                            searchResult.add(bean);
                        }
                        searchResultCallBack.getSearchData(searchResult);
                    } else if ("2".equals(index)) {
                        searchResult.clear();
                        JSONArray emotion = data.getJSONArray("emotion");
                        for (int i = 0; i < emotion.length(); i++) {
                            JSONObject emotion1 = emotion.getJSONObject(i);
                            SearchBean bean = new SearchBean();
                            bean.setTag(2);
                            bean.setPurchases(emotion1.getInt("purchases"));
                            bean.setPrice(emotion1.getDouble("price"));
                            bean.setGrade(emotion1.getInt("grade"));
                            bean.setIcon(emotion1.getString("icon"));
                            bean.setName(emotion1.getString("name"));
                            bean.setCommodityid(emotion1.getString("commodityid"));
                            searchResult.add(bean);
                        }
                        searchResultCallBack.getSearchData(searchResult);
                    } else if ("0".equals(index)) {
                        // Builds name-only beans into the separate allSearchResult list, emotion
                        // names first and application names second. For example, 2 emotions and 3
                        // apps give 5 entries, with the emotion names at positions 0 and 1. Tag,
                        // price and the other fields keep the bean's defaults.
                        allSearchResult.clear();
                        JSONArray emotion = data.getJSONArray("emotion");
                        for (int i = 0; i < emotion.length(); i++) {
                            JSONObject emotion1 = emotion.getJSONObject(i);
                            SearchBean bean = new SearchBean();
                            bean.setName(emotion1.getString("name"));
                            allSearchResult.add(bean);
                        }
                        JSONArray application = data.getJSONArray("application");
                        for (int i = 0; i < application.length(); i++) {
                            JSONObject app = application.getJSONObject(i);
                            SearchBean bean = new SearchBean();
                            bean.setName(app.getString("name"));
                            allSearchResult.add(bean);
                        }
                        // All three branches report through the same getSearchData method, so the
                        // listener cannot tell from the call alone which index produced the list.
                        searchResultCallBack.getSearchData(allSearchResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * page must be non-null because equals is called on it. A page of "1" clears the shared review
     * list before the request goes out, and later pages append to whatever is already there.
     */
    public void getToneUserAssessData(String toneid, final String page, String pagesize) {
        if (page.equals("1")) {
            alllist.clear();
        }
        MyToneAssessRequest request = new MyToneAssessRequest();
        request.setUuid(mUserid);
        request.setCommodityid(toneid);
        request.setPage(page);
        request.setPagesize(pagesize);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_tone_user_assess(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Parsing stops at the first comment that lacks any of the five fields. Beans
                    // added before that point stay in alllist, but the listener is not called.
                    JSONArray tone_comment = jsonObject.getJSONArray("tone_comment");
                    if (tone_comment.length() == 0) {
                        // no more comments to load
                        UserAssessFragment.sLoadState = 2;
                    }
                    for (int i = 0; i < tone_comment.length(); i++) {
                        JSONObject comment = tone_comment.getJSONObject(i);
                        AssessBean bean = new AssessBean();
                        bean.setTime(comment.getString("comment_time"));
                        bean.setName(comment.getString("user_name"));
                        bean.setGrade(comment.getString("grade"));
                        bean.setIcon(comment.getString("user_icon"));
                        bean.setContent(comment.getString("content"));
                        alllist.add(bean);
                    }
                    // Tone reviews are delivered through myExpAssessCallBack, the same listener
                    // that getMyExpUserAssess uses. setMyExpAssessCallback must have been called
                    // for either load to report.
                    myExpAssessCallBack.getData(alllist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    public void getToneDetailData(String toneid) {
        MyToneDetailRequest request = new MyToneDetailRequest();
        request.setUuid(mUserid);
        request.setToneid(toneid);
        Log.e("***************tos",mUserid);
        Log.e("***************tos",toneid);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_tone_detail_infor(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The numeric fields use getInt and getDouble, which throw if a value cannot
                    // be coerced. That leaves toneDetailBean partly updated and skips the
                    // callback.
                    JSONObject tone = jsonObject.getJSONObject("tone");
                    toneDetailBean.setComment_num(tone.getInt("comment_num"));
                    toneDetailBean.setIscollected(tone.getString("iscollected"));
                    toneDetailBean.setPurchases(tone.getInt("purchases"));
                    toneDetailBean.setIcon(tone.getString("icon"));
                    toneDetailBean.setPrice(tone.getDouble("price"));
                    toneDetailBean.setGrade(tone.getString("grade"));
                    toneDetailBean.setName(tone.getString("name"));
                    toneDetailBean.setPurchaseStatus(tone.getString("purchaseStatus"));
                    toneDetailBean.setCollect_num(tone.getInt("collect_num"));
                    toneDetailBean.setTone_mp3_url(tone.getString("tone_mp3_url"));
                    toneDetailBean.setToneid(tone.getString("toneid"));
                    toneDetailBean.setTone_detail(tone.getString("tone_detail"));
                    // The listener gets the same toneDetailBean instance on every call, and later
                    // responses change it.
                    toneDetailDataCallback.getData(toneDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Same paging rules as the tone review load. The page "1" clear applies to the shared alllist
     * before the request is sent.
     */
    public void getMyExpUserAssess(String commodityid, final String page, String pagesize) {
        if (page.equals("1")) {
            alllist.clear();
        }
        MyExpAssessRequest request = new MyExpAssessRequest();
        request.setUuid(mUserid);
        request.setCommodityid(commodityid);
        request.setPage(page);
        request.setPagesize(pagesize);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_expression_user_assess(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Reads the "emotion_comment" array. An empty array gives the same end-of-data
                    // signal as the tone and app review loads.
                    JSONArray tone_comment = jsonObject.getJSONArray("emotion_comment");
                    if (tone_comment.length() == 0) {
                        UserAssessFragment.sLoadState = 2;
                    }
                    for (int i = 0; i < tone_comment.length(); i++) {
                        JSONObject comment = tone_comment.getJSONObject(i);
                        AssessBean bean = new AssessBean();
                        bean.setTime(comment.getString("comment_time"));
                        bean.setName(comment.getString("user_name"));
                        bean.setGrade(comment.getString("grade"));
                        bean.setIcon(comment.getString("user_icon"));
                        bean.setContent(comment.getString("content"));
                        alllist.add(bean);
                    }
                    // Reports through myExpAssessCallBack, which is shared with
                    // getToneUserAssessData.
                    myExpAssessCallBack.getData(alllist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    public void getExpressionDetailData(String commodityid) {
        MyExpDetailRequest request = new MyExpDetailRequest();
        request.setUuid(mUserid);
        request.setCommodityid(commodityid);
        Log.e("***************", mUserid);
        Log.e("***************", commodityid);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_expression_detail_infor(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONObject emotion_detail = jsonObject.getJSONObject("emotion_detail");
                    // A fresh bean is built for each response, unlike the tone and app detail
                    // loads, so beans handed out earlier are not changed. Every field, including
                    // counts and price, is read as a string.
                    ExpressionDetailBean.EmotionDetailBean emotion_detail_bean = new ExpressionDetailBean.EmotionDetailBean();
                    emotion_detail_bean.setPosttime(emotion_detail.getString("posttime"));
                    emotion_detail_bean.setComment_num(emotion_detail.getString("comment_num"));
                    emotion_detail_bean.setLike_num(emotion_detail.getString("like_num"));
                    emotion_detail_bean.setIcon(emotion_detail.getString("icon"));
                    emotion_detail_bean.setPurchase(emotion_detail.getString("purchase"));
                    emotion_detail_bean.setCollect_num(emotion_detail.getString("collect_num"));
                    emotion_detail_bean.setCommodityid(emotion_detail.getString("commodityid"));
                    emotion_detail_bean.setDesigner(emotion_detail.getString("designer"));
                    emotion_detail_bean.setIsPurchase(emotion_detail.getString("isPurchase"));
                    emotion_detail_bean.setEmotion_url(emotion_detail.getString("emotion_url"));
                    emotion_detail_bean.setIscollected(emotion_detail.getString("iscollected"));
                    emotion_detail_bean.setPrice(emotion_detail.getString("price"));
                    emotion_detail_bean.setEmotion_intro(emotion_detail.getString("emotion_intro"));
                    emotion_detail_bean.setGrade(emotion_detail.getString("grade"));
                    emotion_detail_bean.setName(emotion_detail.getString("name"));
                    emotion_detail_bean.setEmotion_detial(emotion_detail.getString("emotion_url"));
                    myExpressionCallBack.getData(emotion_detail_bean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Same paging and shared-buffer rules as the other review loads, but the id is sent as appid
     * and results go to detailUserCallBack.
     */
    public void getDetailUserAssess(String appid, final String page, String pagesize) {
        if (page.equals("1")) {
            alllist.clear();
        }
        UserAssessRequest request = new UserAssessRequest();
        request.setUuid(mUserid);
        request.setAppid(appid);
        request.setPage(page);
        request.setPagesize(pagesize);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_application_user_assess(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONArray app_comment = jsonObject.getJSONArray("app_comment");
                    if (app_comment.length() == 0) {
                        // An empty page sets the fragment's static load state to 2, as in the tone
                        // and expression review loads. The unchanged list is still passed to the
                        // listener afterwards.
                        UserAssessFragment.sLoadState = 2;
                    }
                    for (int i = 0; i < app_comment.length(); i++) {
                        JSONObject appComment = app_comment.getJSONObject(i);
                        AssessBean bean = new AssessBean();
                        bean.setTime(appComment.getString("comment_time"));
                        bean.setName(appComment.getString("user_name"));
                        bean.setGrade(appComment.getString("grade"));
                        bean.setIcon(appComment.getString("user_icon"));
                        bean.setContent(appComment.getString("content"));
                        alllist.add(bean);
                    }
                    detailUserCallBack.getData(alllist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    public void getMyAppDetailData(String appid) {
        // TextUtils.isEmpty is true for both null and "", so either value returns early with no
        // request and no callback.
        if (TextUtils.isEmpty(appid)) {
            Log.e(TAG, "getMyAppDetailData() appId is null!");
            return;
        }
        Log.i(TAG, "getMyAppDetailData() mUserid = " + mUserid + ", appId = " + appid);
        MyAppDetailRequest request = new MyAppDetailRequest();
        request.setUuid(mUserid);
        request.setAppid(appid);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_application_details_infor(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Exceptions in this block are caught and discarded without a stack trace. A
                // failure after the first setter leaves appDetailList partly overwritten and the
                // listener uncalled.
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONObject appDetail = jsonObject.getJSONObject("app_detail");
                    appDetailList.setComment_num(appDetail.getString("comment_num"));
                    appDetailList.setPosttime(appDetail.getString("posttime"));
                    // Image URLs come from app_detail.detail_url.image_url. imageUrls is cleared
                    // only at this point, after comment_num and posttime are already set, and the
                    // same list object is stored back into datailUrl each time.
                    JSONObject detailUrl = appDetail.getJSONObject("detail_url");
                    JSONArray imageUrl = detailUrl.getJSONArray("image_url");
                    imageUrls.clear();
                    for (int i = 0; i < imageUrl.length(); i++) {
                        String s = imageUrl.getString(i);
                        imageUrls.add(s);
                    }
                    datailUrl.setImage_url(imageUrls);
                    appDetailList.setDetail_url(datailUrl);
                    appDetailList.setIcon(appDetail.getString("icon"));
                    appDetailList.setPurchase(appDetail.getInt("purchase"));
                    appDetailList.setCollect_num(appDetail.getInt("collect_num"));
                    appDetailList.setCommodityid(appDetail.getString("commodityid"));
                    appDetailList.setIsPurchase(appDetail.getString("isPurchase"));
                    appDetailList.setApp_detail(appDetail.getString("app_detail"));
                    appDetailList.setIscollected(appDetail.getString("iscollected"));
                    // Price and grade are read as doubles here, whereas getMyAppData stores grade
                    // as a string.
                    appDetailList.setPrice(appDetail.getDouble("price"));
                    appDetailList.setAppid(appDetail.getString("appid"));
                    appDetailList.setGrade(appDetail.getDouble("grade"));
                    appDetailList.setName(appDetail.getString("name"));
                    appDetailList.setDeveloper(appDetail.getString("developer"));
                    appDetailList.setCategory(appDetail.getString("category"));
                    appDetailList.setVoice_command_example(appDetail.getString("voice_command_example"));
                    detailCallback.getDetailData(appDetailList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * page must be non-null. Page "1" empties the list before the request and other pages append
     * to it. category becomes its decimal string, so 3 becomes "3". type names the JSON array read
     * from the response, so it must match a key the server returns, or getJSONArray throws and
     * nothing is delivered.
     */
    public void getMyAppData(final String page, String pagesize, int category, final String type) {
        // The size check only skips clearing a list that is already empty, so the result matches
        // clearing on every page "1" call.
        if (list.size() != 0 && page.equals("1")) {
            list.clear();
        }
        MyAppRequest request = new MyAppRequest();
        request.setUuid(mUserid);
        request.setPage(page);
        request.setPagesize(pagesize);
        request.setCategory("" + category);
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_application_list(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // the response array is keyed by the requested type
                    JSONArray application = jsonObject.getJSONArray(type);
                    // An empty page sets MallMyAppFragment.sLoadState to 2. The loop then adds
                    // nothing and callBack still receives the list as it was.
                    if (application.length() == 0) {
                        MallMyAppFragment.sLoadState = 2;
                    }
                    for (int i = 0; i < application.length(); i++) {
                        JSONObject app = application.getJSONObject(i);
                        MyAppBean.CategoryInfor bean = new MyAppBean.CategoryInfor();
                        bean.setIcon(app.getString("icon"));
                        bean.setName(app.getString("name"));
                        bean.setGrade(app.getString("grade"));
                        bean.setAppid(app.getString("appid"));
                        bean.setPurchases(app.getInt("purchases"));
                        bean.setPrice(app.getDouble("price"));
                        bean.setIsPurchase(app.getString("isPurchase"));
                        // Tags is set true only for the exact string "true". Any other value, such
                        // as "True" or "1", leaves the bean's default.
                        if ("true".equals(app.getString("isPurchase"))) {
                            bean.setTags(true);
                        }
                        bean.setEdition_no(app.getString("edition_no"));
                        list.add(bean);
                    }
                    // Requires setDataCallBack to have been called. Otherwise the
                    // NullPointerException is caught and printed, and the parsed beans stay in
                    // list for the next call.
                    callBack.getData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Each listener field stays null until its setter is called. A response arriving before then
     * fails inside its try block and is not retried.
     */
    private HotAndHistoryCallBack hotAndHistoryCallBack;


    /**
     * Registers the listener for getHotAndHistoryData, replacing any earlier one.
     */
    public void setHotAndHostoryCallBack(HotAndHistoryCallBack callBack) {
        this.hotAndHistoryCallBack = callBack;

    }

    /**
     * Used only by getMyAppData.
     */
    public DataCallBack callBack;

    public void setDataCallBack(DataCallBack dataCallBack) {
        this.callBack = dataCallBack;
    }

    public MyAppDetailCallback detailCallback;

    /**
     * Used only by getMyAppDetailData.
     */
    public void setAppDetailCallBack(MyAppDetailCallback callback) {
        this.detailCallback = callback;
    }

    public DetailUserCallBack detailUserCallBack;

    /**
     * Registers the listener for getDetailUserAssess, which reports app reviews.
     */
    public void setDetailUserAssess(DetailUserCallBack detailUserCallBack) {
        this.detailUserCallBack = detailUserCallBack;
    }

    private MyExpressionCallBack myExpressionCallBack;

    /**
     * Used only by getExpressionDetailData.
     */
    public void setMyExpressionCallBack(MyExpressionCallBack myExpressionCallBack) {
        this.myExpressionCallBack = myExpressionCallBack;
    }

    public MyExpAssessCallBack myExpAssessCallBack;

    /**
     * Registers the listener for both getMyExpUserAssess and getToneUserAssessData, so both review
     * kinds arrive at one listener.
     */
    public void setMyExpAssessCallback(MyExpAssessCallBack myExpAssessCallback) {
        this.myExpAssessCallBack = myExpAssessCallback;
    }

    public ToneDetailDataCallback toneDetailDataCallback;

    /**
     * Used only by getToneDetailData.
     */
    public void setToneDetailDataCallback(ToneDetailDataCallback toneDetailDataCallback) {
        this.toneDetailDataCallback = toneDetailDataCallback;
    }

    public SearchResultCallBack searchResultCallBack;

    /**
     * One listener serves all three search index values "0", "1" and "2".
     */
    public void setSearchResultCallBack(SearchResultCallBack searchResultCallBack) {
        this.searchResultCallBack = searchResultCallBack;
    }


    /**
     * Receives the shared app list, which keeps growing across pages until the next page "1" load.
     */
    public interface DataCallBack {
        void getData(List<MyAppBean.CategoryInfor> list);
    }

    public interface MyAppDetailCallback {
        void getDetailData(MyAppDetailBean.AppDetailBean appDetail);
    }

    /**
     * Has the same signature as MyExpAssessCallBack. The two are told apart only by which setter
     * registered the listener.
     */
    public interface DetailUserCallBack {
        void getData(List<AssessBean> assessList);
    }

    public interface MyExpressionCallBack {
        void getData(ExpressionDetailBean.EmotionDetailBean emotionDetail);
    }

    public interface MyExpAssessCallBack {
        void getData(List<AssessBean> assessList);
    }

    public interface ToneDetailDataCallback {
        void getData(ToneDetailBean.ToneBean toneDetailBean);
    }

    public interface SearchResultCallBack {
        void getSearchData(List<SearchBean> content);
    }

    /**
     * Argument order is history first, then hot.
     */
    public interface HotAndHistoryCallBack {
        void getData(List<String> historyList,List<String> hotList);
    }


}
