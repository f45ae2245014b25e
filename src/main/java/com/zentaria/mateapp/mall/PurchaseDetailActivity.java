/*
 * Shows a checkout screen for one mall item named by the "appid" and "tag" intent extras, and pays
 * for it through the IWXAPI SDK. The tag value "1", "2" or "3" chooses the header layout that is
 * inflated, the DataUtil fetch that runs, and the callback that fills the header, the bottom price
 * and price_app. The submit button works as a two-step switch keyed on its own label. The first
 * tap shows the confirm panel; the second posts a pay request whose reply shows a toast, opens
 * PurchaseFinishActivity for a "0.00" price, or is parsed into a PayReq and sent. A registered
 * broadcast also opens PurchaseFinishActivity and closes this screen.
 */
package com.zentaria.mateapp.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.ExpressionDetailBean;
import com.zentaria.mateapp.mall.mallbean.MyAppDetailBean;
import com.zentaria.mateapp.mall.mallbean.ToneDetailBean;
import com.zentaria.mateapp.mall.mallbean.WxPayBean;
import com.zentaria.mateapp.mall.request.WxPayRequest;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.util.CircleImageView;
import com.zentaria.mateapp.util.GlideApp;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseDetailActivity extends BaseActivity{
    private static final String TAG = "PurchaseDetailActivity";
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.purchase_app_admin)
    TextView purchaseAppAdmin;
    @BindView(R.id.purchase_app_number)
    TextView purchaseAppNumber;
    @BindView(R.id.purchase_app_bottom_price)
    TextView purchaseAppBottomPrice;
    @BindView(R.id.purchase_app_submit)
    TextView purchaseAppSubmit;
    @BindView(R.id.detail_purchase_wx)
    ImageView detailPurchaseWx;
    @BindView(R.id.detail_check_wx)
    RelativeLayout detailCheckWx;
    @BindView(R.id.detail_purchase_three)
    LinearLayout detailPurchaseThree;
    @BindView(R.id.detail_purchase_two)
    LinearLayout detailPurchaseTwo;

    /**
     * Header views for the tag "1" and tag "2" layouts. setAddViewMethod looks them up inside the
     * header it inflates rather than through ButterKnife, so only the group matching tag is
     * non-null.
     */
    ImageView purchaseAppIcon, purchaseAppIconExp;                                                  //软件图标
    TextView purchaseAppName, purchaseAppPrice, purchaseAppDeveloper, purchaseAppCategory, purchaseAppPosttime;
    TextView purchaseAppNameExp, purchaseAppPriceExp, purchaseAppDeveloperExp, purchaseAppPosttimeExp;
    /**
     * Header views for the tag "3" layout, set the same way and non-null only when tag is "3".
     */
    CircleImageView purchaseAppIconTone;                                                            //铃声图标
    TextView purchaseAppNameTone, purchaseAppPriceTone;
    /**
     * Both appid and tag come from intent extras in getIntentData and are passed on unchanged to
     * PurchaseFinishActivity. Every branch below depends on tag.
     */
    private String appid = "";
    private String tag = "";
    private DataUtil dataUtil = new DataUtil();
    private IWXAPI wxapi = null;
    /**
     * Holds the parsed pay parameters between getDataFormFzf and the worker thread started in
     * wxPay.
     */
    private WxPayBean.ResultBean wxPayBean = new WxPayBean.ResultBean();
    /**
     * Stays empty until a detail callback fires. The tag "1" callback stores getPriceFormat's text
     * and the others store the price as a string; initDataFromFzf sends whatever is here.
     */
    private String price_app = "";                                    //发起支付价格
    private MyBroadcastReceiver myBroadcastReceiver;
    @BindView(R.id.purchase_app_frame_layout)
    FrameLayout purchaseAppFrameLayout;
    /**
     * Created by DialogMallWXPurchase and dismissed by the pay-response callback and again by
     * wxPay.
     */
    private AlertDialog alertDialog = null;
    @BindView(R.id.purchase_app_text_more)
    TextView purchaseAppTextMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData must run first, because setAddViewMethod and getDataFormDifferent both
        // branch on tag, which is still empty before this call.
        getIntentData();
        setAddViewMethod();
        // The bound fields live in the activity layout, while the header views were already looked
        // up by setAddViewMethod, so binding after the header is added leaves those alone.
        ButterKnife.bind(this);
        setToolBarContent();
        setShowPurchase();
        setSubmitListener();
        setToolBarLeftListener();
        setPayMethodListener();
        getDataFormDifferent();
        setCheckMoreListener();
        registerWx();
        initBroadcast();
        getAdminAndTele();
    }

    /**
     * Shows the loading dialog and keeps it in alertDialog so the pay path can close it. It is
     * created just after the request is enqueued, which is early enough: Retrofit on Android
     * delivers the reply on the main thread, so the reply is handled only after the click handler
     * returns.
     */
    public void DialogMallWXPurchase() {
        View v_purchase = getLayoutInflater().inflate(R.layout.mall_xw_purchase_loading_layout, null);
        alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog).setView(v_purchase).create();
        alertDialog.show();
    }


    //get admin&phone
    private void getAdminAndTele() {
        purchaseAppAdmin.setText(UserManager.getInstance().getNickName(this));
        purchaseAppNumber.setText(UserManager.getInstance().getAccount(this));
    }

    /**
     * Any broadcast with this action string opens the finish screen. Registration here is paired
     * with unregisterReceiver in onDestroy.
     */
    private void initBroadcast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PURCAHSR_DETAIL_BROADCAST");
        registerReceiver(myBroadcastReceiver,intentFilter);
    }


    //wx register
    private void registerWx() {
        // The handle is created without an app id, and the id is given through registerApp; wxPay
        // later sends its PayReq through this handle.
        wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WX_APP_ID");

    }

    //submit go pay
    private void initDataFromFzf() {
        // Sends the user id, appid as the commodity id, pay type "E" and price_app to the mall
        // service. price_app must already hold the price shown on screen, or it goes out as the
        // empty string.
        WxPayRequest wxPayRequesty = new WxPayRequest();
        wxPayRequesty.setUuid(UserManager.getInstance().getUserId(this));
        wxPayRequesty.setCommodityid(appid);
        wxPayRequesty.setPaytype("E");
        wxPayRequesty.setPriceApp(price_app);
        ApiClient.getMallService("http://mall-api.example:8890/MallInterface/").get_wx_pay_method(wxPayRequesty).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before parsing, so it closes whatever the reply holds; a
                // parse failure below only prints a stack trace.
                alertDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Both "info" and "code" must be present; a missing key throws JSONException
                    // and is caught below.
                    String message = jsonObject.getString("info");
                    String codeResult = jsonObject.getString("code");
                    // Code "3" ends the flow with the server's info text as a toast; any other
                    // code goes on to the price check.
                    if ("3".equals(codeResult)) {
                        Toast.makeText(PurchaseDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    } else {
                        // Only a price text of exactly "0.00" skips the SDK and opens the finish
                        // screen, for example a tag "2" price string "0.00". A tag "1" price of
                        // 9.9 is stored as "9.9" and goes on to getDataFormFzf.
                        if (price_app.equals("0.00")) {
                            Intent message_free = new Intent(PurchaseDetailActivity.this, PurchaseFinishActivity.class);
                            message_free.putExtra("tag", tag);
                            message_free.putExtra("appid", appid);
                            startActivity(message_free);
                            finish();
                        } else {
                            getDataFormFzf(response.body().toString());
                        }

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

    //pay data analysis
    public void getDataFormFzf(String fzf_stirng) {
        // Reads data.result from the reply and copies its eight fields into wxPayBean before
        // calling wxPay. If any key is missing, getString throws JSONException, the catch prints
        // it and no pay request is sent.
        try {
            JSONObject jsonObject = new JSONObject(fzf_stirng);
            JSONObject jsonObjs = jsonObject.getJSONObject("data");
            JSONObject jsonObjss = jsonObjs.getJSONObject("result");
            String sign = jsonObjss.getString("sign");
            // This local appid hides the field, which keeps the commodity id later passed to the
            // finish screen.
            String appid = jsonObjss.getString("appid");
            String partnerid = jsonObjss.getString("partnerid");
            String pep_id = jsonObjss.getString("prepayid");
            String nonce_str = jsonObjss.getString("noncestr");
            String timestamp = jsonObjss.getString("timestamp");
            String packages = jsonObjss.getString("package");
            String status = jsonObjss.getString("status");

            wxPayBean.setSign(sign);
            wxPayBean.setAppid(appid);
            wxPayBean.setPartnerid(partnerid);
            wxPayBean.setPrepayid(pep_id);
            wxPayBean.setNoncestr(nonce_str);
            wxPayBean.setTimestamp(timestamp);
            wxPayBean.setPackages(packages);
            wxPayBean.setStatus(status);
            wxPay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //wx pay
    private void wxPay() {
        // Closes the loading dialog, then builds the PayReq on a new thread from the values
        // getDataFormFzf stored in wxPayBean and hands it to wxapi.sendReq.
        alertDialog.dismiss();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq payReq = new PayReq();
                payReq.appId = wxPayBean.getAppid();
                payReq.partnerId = wxPayBean.getPartnerid();
                payReq.prepayId = wxPayBean.getPrepayid();
                // The reply's "package" field is carried into packageValue.
                payReq.packageValue = wxPayBean.getPackages();
                payReq.nonceStr = wxPayBean.getNoncestr();
                payReq.timeStamp = wxPayBean.getTimestamp();
                payReq.sign = wxPayBean.getSign();
                wxapi.sendReq(payReq);
            }
        }).start();
    }

    private void setCheckMoreListener() {
        purchaseAppTextMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SearchHelpActivity with no extras; this screen stays open underneath it.
                Intent intent = new Intent(PurchaseDetailActivity.this,SearchHelpActivity.class);
                startActivity(intent);
            }
        });
    }

    //acquire data
    private void getDataFormDifferent() {
        // Starts the detail fetch for the current tag and installs the matching callback. Each
        // callback fills only the header views that setAddViewMethod created for the same tag, so
        // the two methods must agree on the tag values. Any other tag fetches nothing, and
        // price_app stays empty.
        if ("1".equals(tag)) {
            dataUtil.getMyAppDetailData(appid);
            dataUtil.setAppDetailCallBack(new DataUtil.MyAppDetailCallback() {
                @Override
                public void getDetailData(MyAppDetailBean.AppDetailBean appDetailBean) {
                    GlideApp.with(getApplicationContext()).load(appDetailBean.getIcon()).placeholder(R.mipmap.banner1).into(purchaseAppIcon);
                    purchaseAppName.setText(appDetailBean.getName());
                    purchaseAppPrice.setText(String.valueOf(appDetailBean.getPrice()));
                    purchaseAppDeveloper.setText(getString(R.string.detail_developer) + getDefaultDeveloper(appDetailBean.getDeveloper()));
                    purchaseAppCategory.setText(getCategory(appDetailBean.getCategory()));
                    purchaseAppPosttime.setText(getSplitPostTime(appDetailBean.getPosttime()));
                    // For tag "1", the bottom price and price_app both go through getPriceFormat,
                    // so a price of 0 shows the free text instead of a number.
                    purchaseAppBottomPrice.setText(getString(R.string.detail_dollar) + getPriceFormat(appDetailBean.getPrice()));
                    price_app = getPriceFormat(appDetailBean.getPrice());
                }
            });
        } else if ("2".equals(tag)) {
            dataUtil.getExpressionDetailData(appid);
            dataUtil.setMyExpressionCallBack(new DataUtil.MyExpressionCallBack() {
                @Override
                public void getData(ExpressionDetailBean.EmotionDetailBean emotionDetailBean) {
                    GlideApp.with(getApplicationContext()).load(emotionDetailBean.getIcon()).placeholder(R.mipmap.banner1).into(purchaseAppIconExp);
                    purchaseAppNameExp.setText(emotionDetailBean.getName());
                    purchaseAppPriceExp.setText(getString(R.string.detail_dollar) + emotionDetailBean.getPrice());
                    purchaseAppDeveloperExp.setText(getString(R.string.detail_designer) + emotionDetailBean.getDesigner());
                    purchaseAppPosttimeExp.setText(getSplitPostTime(emotionDetailBean.getPosttime()));
                    purchaseAppBottomPrice.setText(getString(R.string.detail_dollar) + emotionDetailBean.getPrice());
                    // The tag "2" price is already a string and is stored unchanged.
                    price_app = emotionDetailBean.getPrice();
                }
            });
        } else if ("3".equals(tag)) {
            dataUtil.getToneDetailData(appid);
            dataUtil.setToneDetailDataCallback(new DataUtil.ToneDetailDataCallback() {
                @Override
                public void getData(ToneDetailBean.ToneBean toneDetailBean) {
                    GlideApp.with(getApplicationContext()).load(toneDetailBean.getIcon()).placeholder(R.mipmap.banner1).into(purchaseAppIconTone);
                    purchaseAppNameTone.setText(toneDetailBean.getName());
                    purchaseAppPriceTone.setText(getString(R.string.detail_dollar) + String.valueOf(toneDetailBean.getPrice()));
                    purchaseAppBottomPrice.setText(getString(R.string.detail_dollar) + String.valueOf(toneDetailBean.getPrice()));
                    // The tag "3" price is turned into text by String.valueOf, and the same text
                    // is shown and stored.
                    price_app = String.valueOf(toneDetailBean.getPrice());
                }
            });
        }
    }

    /**
     * Returns the text before the first space: "a b" gives "a". A value with no space comes back
     * whole, and an empty value gives an empty string.
     */
    private String getSplitPostTime(String posttime) {
        return posttime.split(" ")[0];
    }

    /**
     * Reacts to any broadcast carrying the registered action without reading its contents: it
     * opens PurchaseFinishActivity with the same tag and appid and closes this screen.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intentBroadcast) {
            Intent purchase_success = new Intent(PurchaseDetailActivity.this, PurchaseFinishActivity.class);
            purchase_success.putExtra("tag", tag);
            purchase_success.putExtra("appid", appid);
            startActivity(purchase_success);
            finish();
        }
    }

    /**
     * Only an empty string is replaced by the detail_nothing text; null or any other value is
     * returned as it is.
     */
    public String getDefaultDeveloper(String developer) {
        if ("".equals(developer)) {
            return getString(R.string.detail_nothing);
        } else {
            return developer;
        }
    }

    //is free pay
    private String getPriceFormat(double price) {
        // A price of exactly 0 gives the purchases_free text. Any other value uses Java's
        // double-to-string form, so 12.5 gives "12.5" and 5 gives "5.0".
        if (price == 0) {
            return getString(R.string.purchases_free);
        } else {
            return price + "";
        }
    }

    //get app type
    public String getCategory(String category) {
        // Maps category codes "1" to "10" to their string resources. Any other code returns null,
        // and a null code makes the String switch throw NullPointerException.
        String purchaseCategory = null;
        switch (category) {
            case "1":
                purchaseCategory = getString(R.string.app_education);
                break;
            case "2":
                purchaseCategory = getString(R.string.app_entertain);
                break;
            case "3":
                purchaseCategory = getString(R.string.app_music);
                break;
            case "4":
                purchaseCategory = getString(R.string.app_film);
                break;
            case "5":
                purchaseCategory = getString(R.string.app_news);
                break;
            case "6":
                purchaseCategory = getString(R.string.app_life);
                break;
            case "7":
                purchaseCategory = getString(R.string.app_tourism);
                break;
            case "8":
                purchaseCategory = getString(R.string.app_health);
                break;
            case "9":
                purchaseCategory = getString(R.string.app_answer);
                break;
            case "10":
                purchaseCategory = getString(R.string.app_shopping);
                break;
        }
        return purchaseCategory;
    }

    private void setAddViewMethod() {
        // Inflates the header for tag "1", "2" or "3" with no parent and appends it to
        // detail_head_linear. The lookups search the inflated view, so only the field group for
        // that tag is set.
        LinearLayout purchase_detail_head = findViewById(R.id.detail_head_linear);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = null;
        if ("1".equals(tag)) {
            view = inflater.inflate(R.layout.purchase_detail_base_layout, null, false);
            purchaseAppIcon = view.findViewById(R.id.purchase_app_icon);                //软件图标
            purchaseAppName = view.findViewById(R.id.purchase_app_name);
            purchaseAppPrice = view.findViewById(R.id.purchase_app_price);
            purchaseAppDeveloper = view.findViewById(R.id.purchase_app_developer);
            purchaseAppCategory = view.findViewById(R.id.purchase_app_category);
            purchaseAppPosttime = view.findViewById(R.id.purchase_app_posttime);
        } else if ("2".equals(tag)) {
            view = inflater.inflate(R.layout.purchase_detail_base_exp_layout, null, false);
            purchaseAppIconExp = view.findViewById(R.id.purchase_app_icon_exp);         //图标
            purchaseAppNameExp = view.findViewById(R.id.purchase_app_name_exp);                  //名称
            purchaseAppPriceExp = view.findViewById(R.id.purchase_app_price_exp);               //价格
            purchaseAppDeveloperExp = view.findViewById(R.id.purchase_app_developer_exp);       //设计师
            purchaseAppPosttimeExp = view.findViewById(R.id.purchase_app_posttime_exp);         //发布日期
        } else if ("3".equals(tag)) {
            view = inflater.inflate(R.layout.purchase_detail_base_tone_layout, null, false);
            purchaseAppIconTone = view.findViewById(R.id.purchase_app_icon_tone);
            purchaseAppNameTone = view.findViewById(R.id.purchase_app_name_tone);
            purchaseAppPriceTone = view.findViewById(R.id.purchase_app_price_tone);
        }
        purchase_detail_head.addView(view);
    }

    private void setToolBarLeftListener() {
        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button's label marks the step. At the confirm step the back arrow
                // restores the order title, label and panels; at the order step it closes the
                // screen.
                if ((purchaseAppSubmit.getText().toString()).equals(getString(R.string.pay_determine))) {
                    toolbarMiddle.setText(getString(R.string.purchases_submit_order));
                    purchaseAppSubmit.setText(R.string.purchases_submit_order);
                    detailPurchaseTwo.setVisibility(View.VISIBLE);
                    detailPurchaseThree.setVisibility(View.INVISIBLE);
                } else if ((purchaseAppSubmit.getText().toString()).equals(getString(R.string.purchases_submit_order))) {
                    finish();
                }
            }
        });
    }

    private void getIntentData() {
        // An absent extra leaves the field null, and a null tag matches none of the tag branches.
        appid = getIntent().getStringExtra("appid");
        tag = getIntent().getStringExtra("tag");
    }

    private void setSubmitListener() {
        purchaseAppSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment starts only when the label already reads pay_determine, which means on
                // the second tap. The lines after the if run on every tap and move the screen to
                // the confirm step.
                if ((purchaseAppSubmit.getText().toString()).equals(getString(R.string.pay_determine))) {
                    // The request is enqueued before the dialog is created; DialogMallWXPurchase
                    // explains why this order still works.
                    initDataFromFzf();
                    DialogMallWXPurchase();
                }
                toolbarMiddle.setText(getString(R.string.pay_determine_order));
                purchaseAppSubmit.setText(R.string.pay_determine);
                detailPurchaseThree.setVisibility(View.VISIBLE);
                detailPurchaseTwo.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setShowPurchase() {
        // The screen starts at the order step with the confirm panel hidden. INVISIBLE keeps the
        // panel's space in the layout.
        detailPurchaseThree.setVisibility(View.INVISIBLE);
    }

    private void setToolBarContent() {
        toolbarLeft.setImageResource(R.mipmap.icon_search_back);
        // This is the same title the back arrow restores when it leaves the confirm step.
        toolbarMiddle.setText(getString(R.string.purchases_submit_order));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadcast, so the receiver lives only as long as this
        // activity.
        unregisterReceiver(myBroadcastReceiver);
    }

    private void setPayMethodListener() {
    }
}
