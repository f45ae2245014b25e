/*
 * Shows one purchasable emotion item: a header with icon, name, buy count, grade, date, designer,
 * collect count and price, above a two-page ViewPager holding item details and user assessments.
 * It also drives the collect and purchase actions. onCreate binds views and reads the "emotionid"
 * extra, then initData requests details through DataUtil; its callback fills the header, stores
 * price, labels the purchase button and links the tabs to the pager. initData runs from both
 * getIntentEmotionId and onResume, so a fresh start requests details twice and every return to the
 * screen refreshes them. Video in the pages pauses on tab change, is released on pause and gets
 * the back key first.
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

import cn.jzvd.JZVideoPlayer;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.ExpressionDetailBean;
import com.zentaria.mateapp.mall.request.IsCollectedRequest;
import com.zentaria.mateapp.mall.request.WxPayRequest;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.ui.fragment.UserAssessFragment;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.GlideApp;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailExpressionActivity extends BaseActivity {
  @BindView(R.id.toolbar_left)
  ImageView toolbarLeft;
  @BindView(R.id.toolbar_middle)
  TextView toolbarMiddle;
  @BindView(R.id.toolbar_right)
  Button toolbarRight;
  @BindView(R.id.module_activity_detail_tab)
  TabLayout moduleActivityDetailTab;
  @BindView(R.id.module_activity_detail_icon)
  ImageView moduleActivityDetailIcon;
  @BindView(R.id.module_activity_detail_collect)
  TextView moduleActivityDetailCollect;
  @BindView(R.id.module_activity_detail_name)
  TextView moduleActivityDetailName;
  @BindView(R.id.module_activity_detail_purchase)
  TextView moduleActivityDetailPurchase;
  @BindView(R.id.module_activity_detail_grade)
  TextView moduleActivityDetailGrade;
  @BindView(R.id.module_activity_detail_time)
  TextView moduleActivityDetailTime;
  @BindView(R.id.module_activity_detail_developer)
  TextView moduleActivityDetailDeveloper;
  @BindView(R.id.module_activity_detail_viewpager)
  ViewPager moduleActivityDetailViewpager;
  @BindView(R.id.module_activity_detail_price)
  TextView moduleActivityDetailPrice;
  @BindView(R.id.detail_purchase_now_exp)
  TextView detailPurchaseNowExp;
  @BindView(R.id.module_activity_detail_collect_image)
  ImageView moduleActivityDetailCollectImage;
  /**
   * Given to UserAssessFragment as its type tag; both purchase intents send the same value as the
   * string "2".
   */
  private final int tag = 2;


  /**
   * Page titles indexed by pager position; initData overwrites entry 1 with a label holding the
   * comment count.
   */
  private String[] tabOne = {"表情详情", "用户评价"};

  /**
   * Filled once by initFragment in pager order: position 0 is the detail fragment, position 1 the
   * assessment fragment.
   */
  private List<Fragment> fragmentList = new ArrayList<>();
  private DataUtil dataUtil = new DataUtil();
  /**
   * Null until getIntentEmotionId reads the extra; the fragments and every request take it from
   * here.
   */
  private String emotionId = null;
  /**
   * Stays 0 until the detail callback sets it, and 0 means free both for getPriceFormat and for
   * the purchase click.
   */
  private double price = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    initView();

    // Must run before initFragment, which hands emotionId to both fragments; it also sends the
    // first detail request.
    getIntentEmotionId();

    initFragment();

    // The adapter is set before any data arrives; the tabs are linked to the pager only later, in
    // the detail callback.
    setFragmentAdapter();

    setToolBarListener();

    setPurchaseNowListener();

    setIsCollectListener();

    setTablayoutListener();

  }

  private void setTablayoutListener() {
    moduleActivityDetailTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab pauses whatever video the player is running, so playback does not continue
        // behind another page.
        JZVideoPlayer.goOnPlayOnPause();
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void setIsCollectListener() {
    moduleActivityDetailCollectImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The request carries the user id, item id and current millisecond timestamp; star and
        // count change only once the server replies.
        String userId = UserManager.getInstance()
                .getUserId(DetailExpressionActivity.this);
        IsCollectedRequest isCollectedRequest = new IsCollectedRequest();
        isCollectedRequest.setUuid(userId);
        isCollectedRequest.setCommodityid(emotionId);
        isCollectedRequest
                .setTimestamp(String.valueOf(System.currentTimeMillis()));
        Call<JsonObject> getIsCollectDta = ApiClient.getMallService("http://mall.service.example:8890/MallInterface/")
                .get_is_collected_data(isCollectedRequest);
        getIsCollectDta.enqueue(new Callback<JsonObject>() {
          @Override
          public void onResponse(@NonNull Call<JsonObject> call, Response<JsonObject> response) {
            try {
              // Expects a "data" object with an int "count" and a string "isCollect"; any parse
              // failure, including a missing key, shows the network-instability toast.
              JSONObject jsonObject = new JSONObject(response.body().toString());
              JSONObject data = jsonObject.getJSONObject("data");
              moduleActivityDetailCollect.setText(String.valueOf(data.getInt("count")));
              setIsCollectData(data.getString("isCollect"));
            } catch (Exception e) {
              e.printStackTrace();
              Toast.makeText(DetailExpressionActivity.this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {

          }
        });
      }
    });
  }

  /**
   * Only the exact string "false" shows the empty star with the cancel toast; any other value,
   * null included, shows the filled star with the collected toast.
   */
  private void setIsCollectData(String isCollect) {
    if ("false".equals(isCollect)) {
      moduleActivityDetailCollectImage.setImageResource(R.mipmap.star_none);
      Toast.makeText(this, getString(R.string.cancel_collect_success), Toast.LENGTH_SHORT).show();
    } else {
      moduleActivityDetailCollectImage.setImageResource(R.mipmap.star_yes);
      Toast.makeText(this, getString(R.string.check_collect_success), Toast.LENGTH_SHORT).show();
    }
  }

  private void setPurchaseNowListener() {
    detailPurchaseNowExp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Once the label reads detail_purchased, a tap only disables further clicks; the
        // detail_obtained label set for free items does not match here, so it goes through the
        // checks below.
        if (detailPurchaseNowExp.getText().toString().equals(getString(R.string.detail_purchased))) {
          detailPurchaseNowExp.setClickable(false);
        } else {
          // Buying proceeds only when sXLBindCount is at least 1 and isBindXL is set; otherwise a
          // warning dialog appears, the free or paid one chosen by comparing the formatted price
          // with the free label.
          if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
            if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
              DialogUtil dialogUtil = new DialogUtil(DetailExpressionActivity.this);
              dialogUtil.DialogMallFreePurchaseWarning();
            } else {
              DialogUtil dialogUtil = new DialogUtil(DetailExpressionActivity.this);
              dialogUtil.DialogMallPurchaseWarning();
            }
          } else {
            // A free item is claimed directly through initDataFromFzf; a priced one opens
            // PurchaseDetailActivity with the item id under "appid" and tag "2".
            if (price == 0) {
              initDataFromFzf();
            } else {
              Intent intent = new Intent(DetailExpressionActivity.this, PurchaseDetailActivity.class);
              intent.putExtra("appid", emotionId);
              intent.putExtra("tag", "2");
              startActivity(intent);
            }
          }
        }
      }
    });
  }

  /**
   * Sends a pay request with pay type "E" and the price as a string, "0.0" for a free item since
   * it comes from String.valueOf of a double. Reply code "3" shows the server's info text; any
   * other code while price is still 0 opens PurchaseFinishActivity and closes this screen.
   */
  private void initDataFromFzf() {
    WxPayRequest wxPayRequest = new WxPayRequest();
    wxPayRequest.setUuid(UserManager.getInstance().getUserId(this));
    wxPayRequest.setCommodityid(emotionId);
    wxPayRequest.setPaytype("E");
    wxPayRequest.setPriceApp(String.valueOf(price));
    Call<JsonObject> getWxPayData = ApiClient.getMallService("http://mall.service.example:8890/MallInterface/").
            get_wx_pay_method(wxPayRequest);
    getWxPayData.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
          JSONObject jsonObject = new JSONObject(response.body().toString());
          String info = jsonObject.getString("info");
          if ("3".equals(jsonObject.getString("code"))) {
            Toast.makeText(DetailExpressionActivity.this, info, Toast.LENGTH_LONG).show();
          } else if (price == 0) {
            Intent intent = new Intent(DetailExpressionActivity.this, PurchaseFinishActivity.class);
            intent.putExtra("tag", "2");
            intent.putExtra("appid", emotionId);
            startActivity(intent);
            finish();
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

  private void setToolBarListener() {
    toolbarLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Requests details for emotionId through DataUtil; the callback fills every header view, stores
   * price and picks the purchase button's text and the star image.
   */
  private void initData() {
    dataUtil.getExpressionDetailData(emotionId);
    dataUtil.setMyExpressionCallBack(new DataUtil.MyExpressionCallBack() {
      @Override
      public void getData(ExpressionDetailBean.EmotionDetailBean emotionDetailBean) {
        GlideApp.with(DetailExpressionActivity.this.getApplicationContext())
                .load(emotionDetailBean.getIcon())
                .into(moduleActivityDetailIcon);
        moduleActivityDetailName.setText(emotionDetailBean.getName());
        moduleActivityDetailPurchase.setText(emotionDetailBean.getPurchase() + getString(R.string.purchases_people_num));
        moduleActivityDetailGrade.setText(checkGrade(emotionDetailBean.getGrade()));
        moduleActivityDetailTime.setText(getSplitPostTime(emotionDetailBean.getPosttime()));
        moduleActivityDetailDeveloper.setText(getString(R.string.detail_designer) + emotionDetailBean.getDesigner());
        moduleActivityDetailCollect.setText(emotionDetailBean.getCollect_num());
        // Parsed with Double.valueOf, so a non-numeric price string throws inside the callback and
        // the views after this line stay unfilled.
        price = Double.valueOf(emotionDetailBean.getPrice());
        moduleActivityDetailPrice.setText(getPriceFormat(Double.valueOf(emotionDetailBean.getPrice())));
        tabOne[1] = getString(R.string.detail_user_evaluation_left) + emotionDetailBean.getComment_num() + getString(R.string.detail_user_evaluation_right);
        // Purchased and free gives detail_obtained, purchased and priced gives detail_purchased,
        // both on the purchased background; unpurchased gives obtaining_now when free and
        // purchases_now when priced.
        if ("true".equals(emotionDetailBean.getIsPurchase())) {
          if (getString(R.string.purchases_free).equals(getPriceFormat(price))) {
            detailPurchaseNowExp.setText(getString(R.string.detail_obtained));
            detailPurchaseNowExp.setBackgroundResource(R.color.mall_purchased);
          } else {
            detailPurchaseNowExp.setText(getString(R.string.detail_purchased));
            detailPurchaseNowExp.setBackgroundResource(R.color.mall_purchased);
          }
        } else {
          if (getString(R.string.purchases_free).equals(getPriceFormat(Double.valueOf(price)))) {
            detailPurchaseNowExp.setText(getString(R.string.obtaining_now));
          } else {
            detailPurchaseNowExp.setText(getString(R.string.purchases_now));
          }
        }
        // A value other than "true" or "false" leaves the star image as it was.
        if ("true".equals(emotionDetailBean.getIscollected())) {
          moduleActivityDetailCollectImage.setImageResource(R.mipmap.star_yes);
        } else if ("false".equals(emotionDetailBean.getIscollected())) {
          moduleActivityDetailCollectImage.setImageResource(R.mipmap.star_none);
        }

        // Linking after tabOne[1] changes lets the tab titles show the comment count; this repeats
        // on every refresh.
        moduleActivityDetailTab.setupWithViewPager(moduleActivityDetailViewpager);

        //实现将菜单栏填满整個磁贴
        moduleActivityDetailTab.post(new Runnable() {
          @Override
          public void run() {
            setIndicator(moduleActivityDetailTab, 35, 35);
          }
        });
      }
    });
  }

  /**
   * A nonzero price becomes the dollar label followed by the double's text, so 6 gives the label
   * then "6.0"; zero returns the free label, which callers compare against to detect free items.
   */
  private String getPriceFormat(double price) {
    if (price != 0) {
      return getString(R.string.detail_dollar) + price;
    } else {
      return getString(R.string.purchases_free);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    initData();
  }

  /**
   * 判断评分是否打过分
   */
  public String checkGrade(String grade) {
    // Only an empty string counts as ungraded; any other value fills the purchases_grade format.
    if ("".equals(grade)) {
      return getString(R.string.detail_grade);
    } else {
      return String.format(getString(R.string.purchases_grade), grade);
    }
  }


  /**
   * Keeps the part before the first space, so "day time" gives "day"; without a space the whole
   * string is returned.
   */
  private String getSplitPostTime(String time) {
    String[] split = time.split(" ");
    return split[0];
  }

  private void getIntentEmotionId() {
    Intent intent = getIntent();
    emotionId = intent.getStringExtra("emotionid");
    initData();
  }

  private void initView() {

    toolbarLeft.setImageResource(R.mipmap.icon_search_back);
    toolbarMiddle.setText(getString(R.string.mall_emotion_detail));

  }

  //Viewpager 的适配器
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
      // Positions index fragmentList and tabOne alike, so both must keep the same length and
      // order.
      return tabOne[position];
    }
  }

  private void setFragmentAdapter() {
    FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
    moduleActivityDetailViewpager.setAdapter(fragmentAdapter);
  }

  /**
   * Both pages receive emotionId, and the assessment page also gets tag 2; the list order sets the
   * tab order.
   */
  private void initFragment() {
    DetailExpressionFragment detailExpressionFragment = new DetailExpressionFragment();
    detailExpressionFragment.setEmotionId(emotionId);

    UserAssessFragment userAssessFragment = new UserAssessFragment();
    userAssessFragment.setAppId(emotionId);
    userAssessFragment.setTypeTag(tag);

    fragmentList.add(detailExpressionFragment);
    fragmentList.add(userAssessFragment);
  }

  /**
   * 通过反射设置每个 Tab 的左右间距（dp）
   */
  public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
    // Reaches TabLayout's private "mTabStrip" field by reflection to get the LinearLayout that
    // holds the tab views; this relies on that field name.
    Class<?> tabLayout = tabs.getClass();
    Field tabStrip = null;
    try {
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

    // Converts dp with the system display metrics, so 35 dp at density 2.0 gives 70 px, and the
    // int cast drops any fraction.
    int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

    for (int i = 0; i < llTab.getChildCount(); i++) {
      View child = llTab.getChildAt(i);
      child.setPadding(0, 0, 0, 0);
      // Width 0 with weight 1 makes all tabs share the strip width equally after their left and
      // right margins, and each tab's own padding is removed.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
      params.leftMargin = left;
      params.rightMargin = right;
      child.setLayoutParams(params);
      child.invalidate();
    }
  }

  @Override
  public void onBackPressed() {
    // The player gets the back key first, and the activity handles it only when backPress returns
    // false.
    if (JZVideoPlayer.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Releasing all videos on pause stops playback when the screen goes to the background or
    // another activity opens.
    JZVideoPlayer.releaseAllVideos();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_detail_expression;
  }
}
