/*
 * Shows two device lists under one swipe-to-refresh layout: one filled by getSharpDeviceList from
 * the blink service, the other by getJDDeviceList through the DeviceControlManager SDK. onCreate
 * asks for a blink token and id, binds the views and loads both lists; onResume and
 * pull-to-refresh load them again. The jd list loads only when a stored access token exists, and
 * that token is registered with AuthorizeManager before the request. The blink token and id live
 * in UserManager, so each reply to getBlinkToken changes what the next getSharpDeviceList sends.
 * Tapping a row opens an edit screen with the device fields as extras, and tapping a header row
 * shows or hides its list.
 */
package com.zentaria.mateapp.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.bean.SharpDeviceBean;
import com.zentaria.mateapp.iot.bean.SharpdeviceRequest;
import com.zentaria.mateapp.iot.netconfig.AddDeviceUI;
import com.zentaria.mateapp.iot.netconfig.model.DeviceModel;
import com.zentaria.mateapp.iot.scene.SceneListUI;
import com.zentaria.mateapp.iot.uitls.JDDialog;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.model.DevDetailModel;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设备列表页
 */

public class JDDeviceListUI extends JDSmartActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.sharp_icon)
    public ImageView sharp_icon;
    @BindView(R.id.jd_icon)
    public ImageView jd_icon;
    @BindView(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.lv_sharp_device)
    public ListView sharp_listView;
    @BindView(R.id.lv_jd_device)
    public ListView mListView;
    /**
     * Created by setAdapterList on first use, then cleared and refilled in place on each load, and
     * handed to jd_adapter.
     */
    private List<DevDetailModel> jd_list;
    /**
     * One instance for the life of the screen, cleared and refilled on every code-0 reply.
     */
    private List<SharpDeviceBean> sharp_list = new ArrayList<>();
    private DeviceListAdapter jd_adapter;
    private SharpDeviceListAdapter sharp_adapter;
    /**
     * Both flags start false, so the first tap on a header shows its list and turns the arrow to
     * 90.
     */
    private boolean issharpopen;
    private boolean isjdopen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields, which initView and both loaders use, so it must run
        // before them.
        ButterKnife.bind(this);

        setTopBarTitle("智能家居");

        // The request is asynchronous: the Sharp load in initData below reads whatever blink
        // token and id were stored before, and the list loads again once a token is stored.
        getBlinkToken();
        initView();

        //已有 access-token 时，用它重新注册应用
        if (!TextUtils.isEmpty(accessToken)) {
            // accessToken was already read from storage by getToken in JDSmartActivity.onCreate.
            Log.d("自定义标签", "onCreate: access token present");
            AuthorizeManager.getInstance().registerAccessToken(accessToken);
        }
        // The lists load here and again in onResume.
        initData();
    }


    @OnClick({
            R.id.btn_add_devices, R.id.smart_layout, R.id.sharp, R.id.jd
    })
    public void viewClick(View v) {
        // Each id here is bound to this method by the click listeners set in
        // JDDeviceListUI_ViewBinding.
        switch (v.getId()) {
            case R.id.btn_add_devices:
                //跳转到添加设备界面
                startActivity(AddDeviceUI.class);
                break;
            case R.id.smart_layout:
                // getToken reads the stored token again, so a token saved after this screen
                // opened, for example after authorization, counts here.
                if (!getToken().isEmpty()) {

                    //使用 access-token 重新注册应用
                    AuthorizeManager.getInstance().registerAccessToken(accessToken);

                    //跳转到场景列表
                    startActivity(SceneListUI.class);
                } else {
                    // Without a token the dialog asks the user to link an account; only its
                    // confirm button starts authorization.
                    final JDDialog dialog = new JDDialog(JDDeviceListUI.this, R.style.jdPromptDialog);
                    dialog.title = "请先前往“我的”页面";
                    dialog.title2 = "\t\t\t绑定京东账号";
                    dialog.hint_confirm = "立即前往";

                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            //进入京东授权登录页面
                            AuthAction.authorize();
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.sharp:
                // A rotation of -360 draws the same as 0, so the arrow returns to rest when the
                // list closes and points at 90 when it opens.
                if (issharpopen) {
                    sharp_icon.setRotation(-360);
                    sharp_listView.setVisibility(View.GONE);

                } else {
                    sharp_icon.setRotation(90);
                    sharp_listView.setVisibility(View.VISIBLE);

                }
                // The flag flips after the views change, so it always records the state just
                // shown.
                issharpopen = !issharpopen;
                break;
            case R.id.jd:
                if (isjdopen) {
                    jd_icon.setRotation(-360);
                    mListView.setVisibility(View.GONE);

                } else {
                    jd_icon.setRotation(90);
                    mListView.setVisibility(View.VISIBLE);

                }
                isjdopen = !isjdopen;
                break;
        }
    }


    /**
     * 页面 UI 相关初始化
     */
    private void initView() {

        // One refresh layout serves both lists, and onRefresh reloads both.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light);

        jd_adapter = new DeviceListAdapter(JDDeviceListUI.this);
        mListView.setAdapter(jd_adapter);
        mListView.setOnItemClickListener(this);


        sharp_adapter = new SharpDeviceListAdapter(JDDeviceListUI.this);
        sharp_listView.setAdapter(sharp_adapter);
        sharp_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is cast to SharpDeviceBean, and its id, name and model go to
                // EditSharpDeviceUI under these extra keys.
                SharpDeviceBean sharpDeviceBean = (SharpDeviceBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, EditSharpDeviceUI.class);

                intent.putExtra("deviceId", sharpDeviceBean.getDeviceId());
                intent.putExtra("deviceName", sharpDeviceBean.getDeviceName());
                intent.putExtra("deviceModel", sharpDeviceBean.getModel());
                startActivity(intent);

            }
        });

        // Pull-to-refresh is enabled only while this list sits at its very top, so a downward drag
        // in a scrolled list scrolls instead of refreshing.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //ListView 是否在首个item 的位置
                final View first = view.getChildAt(firstVisibleItem);
                //假如第一个 Item 可见，且好他固定在了最顶部
                if (firstVisibleItem == 0 && (first == null || first.getTop() == 0)) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }

            }
        });

        // Same rule for the other list; both write to mSwipeLayout, so the list that scrolled last
        // decides whether refresh is allowed.
        sharp_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                //ListView 是否在首个item 的位置
                final View first = absListView.getChildAt(firstVisibleItem);
                //假如第一个 Item 可见，且好他固定在了最顶部
                if (firstVisibleItem == 0 && (first == null || first.getTop() == 0)) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {

        // The blink list loads on every call, whether or not an access token exists.
        getSharpDeviceList();

        if (!getToken().isEmpty()) {
            // The token is registered before the SDK list request is sent.
            AuthorizeManager.getInstance().registerAccessToken(accessToken);
            getJDDeviceList();

        } else {
            // With no token no SDK request runs, so the spinner stops here; a code-0 blink reply
            // stops it as well.
            mSwipeLayout.setRefreshing(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first start this runs right after onCreate, so initData runs twice. It also reloads
        // both lists whenever the screen comes back, for example after an edit screen closes.
        initData();
    }


    @Override
    public void onRefresh() {

        getSharpDeviceList();
        // Unlike initData, this checks the accessToken field as last read and does not read
        // storage again.
        if (!TextUtils.isEmpty(accessToken)) {
            getJDDeviceList();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }


    /**
     * 获取设备列表
     */
    private void getJDDeviceList() {

        // The callback parses the result on success, and onFinish ends the loading dialog and the
        // spinner whatever the outcome.
        DeviceControlManager.getDeviceList(new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {

                if (CommonUtil.isSuccessWithToast(JDDeviceListUI.this, response)) {
                    try {
                        // 解析数据
                        dismissLoadingDialog();
                        // The result field holds a JSON array of DeviceModel groups, each wrapping
                        // a list of DevDetailModel rows that setAdapterList flattens.
                        JSONObject object = new JSONObject(response);
                        String result = object.getString("result");
                        List<DeviceModel> models = new Gson().fromJson(result, new TypeToken<ArrayList<DeviceModel>>() {
                        }.getType());

                        //适配返回数据
                        if (models.size() == 0) {
                            // For an empty result jd_list ends up empty, and jd_adapter is also
                            // notified directly so the old rows are dropped.
                            setAdapterList(models);
                            jd_adapter.notifyDataSetChanged();
                        } else {
                            setAdapterList(models);
                        }
                    } catch (Exception e) {
                        // A parse error is printed and the shown list stays as it was.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d("自定义标签", "onFailure: " + error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
                mSwipeLayout.setRefreshing(false);
            }

        });

    }

    /**
     * 适配数据
     */
    private void setAdapterList(List<DeviceModel> models) {
        // The list is emptied first, so each call replaces the rows. For example, two groups
        // holding 2 and 3 devices give 5 rows.
        if (jd_list == null) {
            jd_list = new ArrayList<>();
        } else if (!jd_list.isEmpty()) {
            jd_list.clear();
        }

        if (models.size() == 0) {
            jd_list.clear();
        } else {
            for (DeviceModel model : models) {
                // A group with a null list adds nothing.
                if (model.getList() != null) {
                    jd_list.addAll(model.getList());
                }
            }
        }
        if (jd_adapter != null) {
            // The same list instance is passed on every call.
            jd_adapter.setList(jd_list);

        }
    }

    private void getSharpDeviceList() {
        SharpdeviceRequest deviceRequest = new SharpdeviceRequest();
        // Sends the blink id and token as UserManager holds them now, which may be empty strings
        // after a failed getBlinkToken.
        deviceRequest.setUserId(UserManager.getInstance().getBlinkId(JDDeviceListUI.this));
        deviceRequest.setToken(UserManager.getInstance().getBlinkToken(JDDeviceListUI.this));
        deviceRequest.setIndex("0");
        Call<JsonObject> deviceListCall = ApiClient.blinkService.getIotDevice(deviceRequest);
        deviceListCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                JsonObject body = response.body();
                // A reply without a body ends the callback and leaves the list unchanged.
                if (body == null) {
                    return;
                }
                JsonObject obj;
                // This text is used only for the contains("model") check below.
                String result = Objects.requireNonNull(response.body()).toString();
                // The code field is read as a string and parsed to int: 0 means success, 1 shows a
                // server-error toast, and other values do nothing.
                switch (Integer.parseInt(Objects.requireNonNull(body).get("code").getAsString())) {
                    case 0:
                        // The old rows are cleared and the adapter notified before parsing, so
                        // they vanish even when the reply has no matching device.
                        if (sharp_list != null) {
                            sharp_list.clear();
                            sharp_adapter.notifyDataSetChanged();
                        }
                        // The check looks at the whole serialized body, so the text "model"
                        // anywhere in it leads to parsing data.ListUdNwifiVo.
                        if (result.contains("model")) {


                            obj = body.get("data").getAsJsonObject();
                            JsonArray jsonArray = obj.get("ListUdNwifiVo").getAsJsonArray();
                            int size = jsonArray.size();
                            for (int j = 0; j < size; j++) {
                                JsonObject deviceObj = jsonArray.get(j).getAsJsonObject();
                                //只显示 FPCH70、FPWH70 两种型号
                                if (deviceObj.get("model").getAsString().equals("FPCH70") || deviceObj.get("model").getAsString().equals("FPWH70")) {
                                    SharpDeviceBean sharpDeviceBean = new SharpDeviceBean();
                                    sharpDeviceBean.setModel(deviceObj.get("model").getAsString());
                                    sharpDeviceBean.setDeviceName(deviceObj.get("deviceName").getAsString());
                                    sharpDeviceBean.setDeviceId(deviceObj.get("deviceId").getAsString());
                                    sharp_list.add(sharpDeviceBean);
                                }

                            }
                            sharp_adapter.setList(sharp_list);
                            sharp_adapter.notifyDataSetChanged();
                        } else {
                            Log.d(TAG, "onResponse: You are not currently bound to Sharp equipment.");

                        }

                        // The spinner stops only in the code-0 branch.
                        mSwipeLayout.setRefreshing(false);
                        break;
                    case 1:
                        Toast.makeText(MateApplication.getInstance(), "服务器异常", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable e) {
            }
        });
    }

    /**
     * 设备条目点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转设备管理界面
        DevDetailModel deviceModel = (DevDetailModel) parent.getItemAtPosition(position);
        // The tapped row's DevDetailModel fields go to EditJDDeviceUI under these extra keys.
        Intent intent = new Intent(mContext, EditJDDeviceUI.class);
        intent.putExtra("device_name", deviceModel.getDevice_name());
        intent.putExtra("device_icon", deviceModel.getC_img_url());
        intent.putExtra("feed_id", deviceModel.getFeed_id());
        intent.putExtra("state", deviceModel.getStatus());
        intent.putExtra("product_uuid", deviceModel.getProduct_uuid());
        startActivity(intent);
    }

    private void getBlinkToken() {
        // Without a network only a toast appears, and the stored blink token and id keep their old
        // values.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The stored account is sent as the tel field.
            String tel = UserManager.getInstance().getAccount(JDDeviceListUI.this);
            JSONObject objMap = new JSONObject();
            try {
                objMap.put("tel", tel);
                // The JSON request body, for example
                // {"tel":"<account>"}.
                String requestJson = String.valueOf(objMap);
                // The call is built against the fixed base URL below, with requestJson as the
                // request body.
                RetrofitUtil requestBuilder = new RetrofitUtil();
                Call<ResponseBody> responseBodyCall = requestBuilder
                        .getAppUrl("https://www.iot-service.example:8160/service/")
                        .getBlinkToken(requestBuilder.getRequestBody(requestJson));
                responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A missing body makes requireNonNull throw; the catch below prints it
                            // and nothing is stored.
                            String result = Objects.requireNonNull(response.body()).string();
                            JSONObject data = new JSONObject(result);
                            String code = data.getString("code");
                            // "data" is read only for code "0"; getJSONObject throws if it is
                            // absent there.
                                if (code.equals("0")) {
                                    // The data object is turned into text and parsed again, and
                                    // token and userId are read from that copy.
                                    JSONObject blinkData = new JSONObject(data.getJSONObject("data")+"");
                                    UserManager.getInstance().saveBlinkToken(JDDeviceListUI.this, blinkData.getString("token"));
                                    String blinkToken = UserManager.getInstance().getBlinkToken(JDDeviceListUI.this);
                                    // Only whether the saved token is empty is logged, not its
                                    // value.
                                    Log.i(TAG, "setLoginResponseINFO() blinkToken saved, empty = " + TextUtils.isEmpty(blinkToken));
                                    UserManager.getInstance().saveBlinkId(JDDeviceListUI.this, blinkData.getString("userId"));
                                    String blinkId = UserManager.getInstance().getBlinkId(JDDeviceListUI.this);
                                    Log.i(TAG, "setLoginResponseINFO() blinkId = " + blinkId);
                                    getSharpDeviceList();

                                } else {
                                    // Any code other than "0" clears both stored values, so the
                                    // next getSharpDeviceList sends empty strings.
                                    UserManager.getInstance().saveBlinkToken(JDDeviceListUI.this, "");
                                    UserManager.getInstance().saveBlinkId(JDDeviceListUI.this, "");
                                    Log.i(TAG, "setLoginResponseINFO() Token is an empty string");
                                }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable e) {
                        // A network failure clears the stored values the same way a non-zero code
                        // does.
                        UserManager.getInstance().saveBlinkToken(JDDeviceListUI.this, "");
                        UserManager.getInstance().saveBlinkId(JDDeviceListUI.this, "");
                        Log.i(TAG, "onFailure() Token is an empty string");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }
    }
}
