/*
 * Shows one mall app's detail page: it reads the app id from the launching intent, asks DataUtil
 * for the app's details, and fills the header, price, purchase button, collect star and a two-tab
 * pager from the callback. Tapping the star sends a collect request, then updates the collect
 * count and star image from the reply. The purchase button chooses its action from its own label,
 * the binding flags in Constants and the price. A free app is ordered directly and leads to the
 * finish screen. A paid app opens PurchaseDetailActivity, and when the binding check fails a
 * warning dialog is shown instead. The price field is shared between the detail callback and the
 * purchase handlers, so until details arrive it stays 0 and the app counts as free.
 */
package com.zentaria.mateapp.mall;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.MyAppDetailBean;
import com.zentaria.mateapp.mall.request.IsCollectedRequest;
import com.zentaria.mateapp.mall.request.WxPayRequest;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.ui.fragment.DetailDescribeFragment;
import com.zentaria.mateapp.ui.fragment.UserAssessFragment;
import com.zentaria.mateapp.util.DialogUtil;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailActivity extends BaseActivity {
    private static final String TAG = "DetailActivity";
    /**
     * Sent as the string "1" under the "tag" extra to PurchaseDetailActivity and
     * PurchaseFinishActivity.
     */
    private final int tag = 1;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.module_app_detail_icon)
    ImageView moduleAppDetailIcon;
    @BindView(R.id.module_app_detail_name)
    TextView moduleAppDetailName;
    @BindView(R.id.module_app_detail_purchases)
    TextView moduleAppDetailPurchases;
    @BindView(R.id.module_app_detail_grade)
    TextView moduleAppDetailGrade;
    @BindView(R.id.module_app_detail_category)
    TextView moduleAppDetailCategory;
    @BindView(R.id.module_app_detail_posttime)
    TextView moduleAppDetailPosttime;
    @BindView(R.id.module_app_detail_developer)
    TextView moduleAppDetailDeveloper;
    @BindView(R.id.module_app_detail_collect)
    TextView moduleAppDetailCollect;
    @BindView(R.id.detail_purchase_price)
    TextView detailPurchasePrice;
    @BindView(R.id.detail_purchase_now)
    TextView detailPurchaseNow;
    @BindView(R.id.detail_tab_layout)
    TabLayout detailTabLayout;
    @BindView(R.id.detail_viewpager)
    ViewPager detailViewpager;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.module_app_detail_iscollect)
    ImageView moduleAppDetailIscollect;
    /**
     * Page titles read by FragmentAdapter.getPageTitle. The detail callback replaces index 1 with
     * a label that includes the comment count, so the order must match fragmentList.
     */
    private String[] tabOne={"应用详情","用户评价"};
    /**
     * Filled by initFragment with the describe fragment first and the assessment fragment second,
     * matching the tabOne titles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private DataUtil dataUtil = new DataUtil();
    /**
     * Read by the collect, purchase and fragment setup code, so getDataAppid must run before any
     * of them.
     */
    private String appid;
    /**
     * Copied from the detail bean's collect count when details arrive.
     */
    private int count =0;
    /**
     * Stays 0 until the detail callback sets it. getPriceFormat maps 0 to the free label, so every
     * free check in the purchase handler treats an unloaded price as free.
     */
    private double price =0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        // The app id must be in place before initData and initFragment, because both read it.
        getDataAppid();
        initData();
        initFragment();
        setToolBarListener();
        setPurchseNowListener();
        setImageViewCollectListener();
    }

    private void setImageViewCollectListener() {
        moduleAppDetailIscollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the user id, the app id and the current time in milliseconds
                // as a string. A server reply with a data object then drives the count text and
                // the star.
                String userId= UserManager.getInstance().getUserId(DetailActivity.this);
                IsCollectedRequest isCollectedRequest=new IsCollectedRequest();
                isCollectedRequest.setUuid(userId);
                isCollectedRequest.setCommodityid(appid);
                isCollectedRequest.setTimestamp(String.valueOf(System.currentTimeMillis()));
                ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_is_collected_data(isCollectedRequest)
                        .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // A null body makes toString throw. Like a missing "data", "count" or
                            // "isCollect" key, that lands in the catch block, which shows the
                            // network-instability toast.
                            JSONObject isCollectedResponse = new JSONObject(response.body().toString());
                            JSONObject msg = isCollectedResponse.getJSONObject("data");
                            moduleAppDetailCollect.setText(String.valueOf(msg.getInt("count")));
                            setIsCollectData(msg.getString("isCollect"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DetailActivity.this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
            }
        });
    }

    private void setPurchseNowListener() {
        detailPurchaseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // Only the exact purchased label disables the button. The free "obtained" label set in
        // initData does not match here, so it falls through to the checks below.
        if (detailPurchaseNow.getText().toString().equals(getString(R.string.detail_purchased))) {
            detailPurchaseNow.setClickable(false);
        } else if (Constants.sXLBindCount>=1&&Constants.isBindXL==true) {
            if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
                initDataFromFzf();
            } else {
                Intent intent = new Intent(DetailActivity.this, PurchaseDetailActivity.class);
                intent.putExtra("appid", appid);
                intent.putExtra("tag",String.valueOf(tag));
                startActivity(intent);
            }
        } else {
            // Without a binding, only a warning dialog is shown, and its variant is chosen by
            // whether the price is free.
            if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
                new DialogUtil(DetailActivity.this).DialogMallFreePurchaseWarning();
            } else {
                new DialogUtil(DetailActivity.this).DialogMallPurchaseWarning();
            }
        }
            }
        });
    }

    /**
     * Places an order through the pay request with pay type "E" and the price as text. For
     * example, a price of 0 is sent as "0.0".
     */
    private void initDataFromFzf() {
        WxPayRequest wxPayRequest=new WxPayRequest();
        wxPayRequest.setUuid(UserManager.getInstance().getUserId(this));
        wxPayRequest.setCommodityid(appid);
        wxPayRequest.setPaytype("E");
        wxPayRequest.setPriceApp(String.valueOf(price));
        ApiClient.getMallService("http://mall.example:8890/MallInterface/").get_wx_pay_method(wxPayRequest).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JSONObject wxPayResponse=new JSONObject(response.body().toString());
                            String info=wxPayResponse.getString("info");
                            String strCode=wxPayResponse.getString("code");
                            // A code of "3" shows the server's info text. Any other code opens the
                            // finish screen, but only when the price is 0. A nonzero price with
                            // another code changes nothing on screen.
                            if("3".equals(strCode)){
                                Toast.makeText(DetailActivity.this, info, Toast.LENGTH_LONG).show();
                            } else {
                                    if (price == 0) {
                                        Intent finishIntent = new Intent(DetailActivity.this, PurchaseFinishActivity.class);
                                        finishIntent.putExtra("tag", String.valueOf(tag));
                                        finishIntent.putExtra("appid", appid);
                                        startActivity(finishIntent);
                                        // This screen is finished after the finish screen is
                                        // started, so going back does not return to the detail
                                        // page.
                                        finish();
                                    }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                }
        );
    }

    private void setToolBarListener() {
        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The bean passed to the callback drives every header view. The pager is built only at the
        // end of that callback, after the tab title has been updated.
        dataUtil.getMyAppDetailData(appid);
        dataUtil.setAppDetailCallBack(new DataUtil.MyAppDetailCallback() {
            @Override
            public void getDetailData(MyAppDetailBean.AppDetailBean appDetailBean) {
                Glide.with(getApplicationContext()).load(appDetailBean.getIcon()).into(moduleAppDetailIcon);
                moduleAppDetailName.setText(appDetailBean.getName());
                moduleAppDetailPurchases.setText(String.format(getString(R.string.purchases_number), appDetailBean.getPurchase()));
                // The grade is shown with a "分" suffix, and an empty string becomes "0", so ""
                // shows as "0分".
                moduleAppDetailGrade.setText(getDefault(String.valueOf(appDetailBean.getGrade()))+"分");
                moduleAppDetailCategory.setText(getCategory(appDetailBean.getCategory()));
                moduleAppDetailPosttime.setText(appDetailBean.getPosttime());
                // The developer label is followed by the developer name, or by the detail_nothing
                // text when the name is an empty string.
                moduleAppDetailDeveloper.setText(getString(R.string.detail_developer)+getDefaultDeveloper(appDetailBean.getDeveloper()));
                moduleAppDetailCollect.setText(getDefault(String.valueOf(appDetailBean.getCollect_num())));
                count = appDetailBean.getCollect_num();
                price = appDetailBean.getPrice();
                detailPurchasePrice.setText(getPriceFormat(price));
                // Builds the second tab's title as the left label, the comment count and the right
                // label. It must run before setFragmentAdapter, because the tab titles are read
                // when the pager is attached.
                tabOne[1] = getString(R.string.detail_user_evaluation_left)+appDetailBean.getComment_num()+getString(R.string.detail_user_evaluation_right);
                // Only the exact string "true" counts as purchased. Purchased apps get the
                // obtained label if free or the purchased label if paid, both on the
                // mall_purchased background. Other apps get obtaining_now or purchases_now.
                if ("true".equals(appDetailBean.getIsPurchase())) {
                    if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
                        detailPurchaseNow.setText(getString(R.string.detail_obtained));
                        detailPurchaseNow.setBackgroundResource(R.color.mall_purchased);
                    } else {
                        detailPurchaseNow.setText(getString(R.string.detail_purchased));
                        detailPurchaseNow.setBackgroundResource(R.color.mall_purchased);
                    }
                } else {
                    if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
                        detailPurchaseNow.setText(getString(R.string.obtaining_now));
                    } else {
                        detailPurchaseNow.setText(getString(R.string.purchases_now));
                    }
                }
                // Boolean.parseBoolean is true only for "true" in any letter case, so null or any
                // other value shows the empty star.
                if (Boolean.parseBoolean(appDetailBean.getIscollected())) {
                    moduleAppDetailIscollect.setImageResource(R.mipmap.star_yes);
                } else {
                    moduleAppDetailIscollect.setImageResource(R.mipmap.star_none);
                }
                setFragmentAdapter();
            }
        });
    }

    /**
     * Returns the free label for exactly 0. Otherwise it returns the dollar label followed by
     * Java's double text, so 12.5 gives the label plus "12.5" and 12 gives the label plus "12.0".
     */
    private String getPriceFormat(double price) {
        if (price == 0) {
            return getString(R.string.purchases_free);
        } else {
            return getString(R.string.detail_dollar)+price;
        }
    }

    private void setIsCollectData(String isCollectedData) {
        // Only the exact string "false" shows the empty star with the cancel toast. Any other
        // value, null included, shows the filled star with the success toast.
        if ("false".equals(isCollectedData)) {
            moduleAppDetailIscollect.setImageResource(R.mipmap.star_none);
            Toast.makeText(DetailActivity.this, getString(R.string.cancel_collect_success), Toast.LENGTH_SHORT).show();
        } else {
            moduleAppDetailIscollect.setImageResource(R.mipmap.star_yes);
            Toast.makeText(DetailActivity.this, getString(R.string.check_collect_success), Toast.LENGTH_SHORT).show();
        }
    }
    public String getDefault(String noDefault) {
        // Only an exact empty string is replaced, so "" becomes "0" while "4.5" or "null" pass
        // through unchanged.
        if ("".equals(noDefault)) {
            return "0";
        } else
            return noDefault;
    }
    public String getDefaultDeveloper(String noDefault) {
        if ("".equals(noDefault)) {
            return getString(R.string.detail_nothing);
        } else
            return noDefault;
    }
    public String getCategory(String string) {
        String Category = null;
        // Maps the codes "1" to "10" to category string resources. Any other code returns null,
        // and a null argument makes the switch throw a NullPointerException.
        switch (string) {
            case "1":
                Category = getString(R.string.app_education);
                break;
            case "2":
                Category = getString(R.string.app_entertain);
                break;
            case "3":
                Category = getString(R.string.app_music);
                break;
            case "4":
                Category = getString(R.string.app_film);
                break;
            case "5":
                Category = getString(R.string.app_news);
                break;
            case "6":
                Category = getString(R.string.app_life);
                break;
            case "7":
                Category = getString(R.string.app_tourism);
                break;
            case "8":
                Category = getString(R.string.app_health);
                break;
            case "9":
                Category = getString(R.string.app_answer);
                break;
            case "10":
                Category = getString(R.string.app_shopping);
                break;

        }
        return Category;
    }
    private void getDataAppid() {
        // Null when the intent has no "appid" extra. The null then flows into every request and
        // fragment that uses the id.
        appid = getIntent().getStringExtra("appid");
    }
    private void initView(){
        toolbarLeft.setImageResource(R.mipmap.icon_search_back);
        toolbarMiddle.setText(getString(R.string.mall_app_detail));
    }

    private void setFragmentAdapter() {
        // The adapter reads fragmentList and tabOne when it runs, so both must already hold their
        // final contents here.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        detailViewpager.setAdapter(adapter);
        // post queues the margin change to run after this method returns, which is after
        // setupWithViewPager below has created the tab views it resizes.
        detailTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(detailTabLayout,32,32);
            }
        });
        detailTabLayout.setupWithViewPager(detailViewpager);
    }

    /**
     * Serves pages straight from fragmentList and titles from tabOne by position, so both lists
     * must have the same length and order.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabOne[position];
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates to FragmentPagerAdapter, which detaches the page rather than removing
            // its fragment.
            super.destroyItem(container, position, object);
        }
    }
    private void initFragment() {
        DetailDescribeFragment detailDescribeFragment=new DetailDescribeFragment();
        detailDescribeFragment.setAppId(appid);
        UserAssessFragment userAssessFragment=new UserAssessFragment();
        userAssessFragment.setAppId(appid);
        // The type tag 1 passed to the assessment fragment matches this activity's tag value.
        userAssessFragment.setTypeTag(1);
        fragmentList.add(detailDescribeFragment);
        fragmentList.add(userAssessFragment);
    }
    // Sets the tab margins through TabLayout's private "mTabStrip" field
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Looks up the strip that holds one child view per tab. If the field is not found,
            // tabStrip stays null.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels with the system display metrics, and the cast truncates. At
        // density 2.0, 32 dip gives 64 px, and at 1.5 it gives 48 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width equally among all tabs, after the
            // padding is cleared and the left and right margins are taken off.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
