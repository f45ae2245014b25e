/*
 * Shows one tone's store details, lets the user preview its audio, and starts a purchase or free
 * claim. onCreate reads the tone id from the intent, builds two pages (details and user reviews)
 * in a tabbed pager and requests the tone data. The callback fills the header views, sets the
 * purchase button text and the stored price, relabels the reviews tab with the comment count and
 * attaches the tabs. The buy button branches on that text, the device binding state and the price,
 * and data is requested again in each onResume.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import com.zentaria.mateapp.mall.DetailToneFragment;
import com.zentaria.mateapp.mall.PurchaseDetailActivity;
import com.zentaria.mateapp.mall.PurchaseFinishActivity;
import com.zentaria.mateapp.mall.mallbean.ToneDetailBean;
import com.zentaria.mateapp.mall.request.WxPayRequest;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.mall.service.TonePlayDao;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.zentaria.mateapp.ui.fragment.UserAssessFragment;
import com.zentaria.mateapp.util.CircleImageView;
import com.zentaria.mateapp.util.DialogUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DetailToneActivity extends BaseActivity {


   @BindView(R.id.toolbar_left)
   ImageView toolbarLeft;
   @BindView(R.id.toolbar_middle)
   TextView toolbarMiddle;
   @BindView(R.id.toolbar_right)
   Button toolbarRight;
   @BindView(R.id.detail_purchase_now_tone)
   TextView detailPurchaseNowTone;


   /**
    * Header views are looked up by id in initView rather than bound by ButterKnife, and are filled
    * in the tone data callback.
    */
   private CircleImageView image_icon;
   private TextView text_name;
   private TextView text_price;
   private TextView text_purchase;
   private TextView text_grade;
   private ImageView image_mp3;
   private TabLayout tabLayout;
   private ViewPager viewPager;
   /**
    * Titles for the two tabs; the second entry is overwritten with a comment-count label when tone
    * data arrives, before setupWithViewPager reads the titles.
    */
   private String[] tabOne = new String[]{"音色详情", "用户评价"};
   private List<Fragment> fragmentList = new ArrayList<>();
   /**
    * Type tag passed to the reviews fragment; the purchase flows send the matching string "3" as
    * an intent extra.
    */
   private  final int tag = 3;


   private TonePlayDao tonePlayDao = null;
   private DataUtil dataUtil = new DataUtil();
   /**
    * True after a play tap; reset by a pause tap and by onPause, so it decides whether the next
    * tap plays or pauses.
    */
   private boolean musicIsChecked = false;
   private AlertDialog alertDialog = null;
   /**
    * Last price from the tone data callback; until data arrives it stays 0.00, so the buy button
    * treats the tone as free.
    */
   private double price=0.00;
   private String toneId = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Binding must run before initView, which writes to the bound toolbar views.
      ButterKnife.bind(this);
      initView();
      // The tone id must be read before initFragment and initData, which pass it on.
      getDataToneId();
      initFragment();
      setFragmentAdapter();
      initData();
      setToolBarListener();
      setPurchaseNowTone();
      // The player helper can be created last because the play tap that uses it is only wired by
      // setMp3Listener from the data callback.
      tonePlayDao = new TonePlayDao(this);
   }

   private void setPurchaseNowTone() {
      detailPurchaseNowTone.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Branches on the label set by initData: an owned tone disables the button. Otherwise,
            // with at least one bound device, a free tone is claimed directly and a paid one opens
            // the purchase detail screen with the tone id and type tag "3". Without a bound device
            // a warning dialog is shown, worded for the free or paid case.
            if (detailPurchaseNowTone.getText().toString().equals(getString(R.string.detail_purchased))) {
               detailPurchaseNowTone.setClickable(false);
            } else  if (Constants.sXLBindCount >=1 && Constants.isBindXL) {
               if (getString(R.string.purchases_free).equals(getPriceFormat(price))){
                  initDataFromFzf();
               }else{
                  Intent intent = new Intent(DetailToneActivity.this, PurchaseDetailActivity.class);
                  intent.putExtra("appid", toneId);
                  intent.putExtra("tag", "3");
                  startActivity(intent);
               }

            }else  if(getString(R.string.purchases_free).equals(getPriceFormat(price))){
               new DialogUtil(DetailToneActivity.this).DialogMallFreePurchaseWarning();
            }else{
               new DialogUtil(DetailToneActivity.this).DialogMallPurchaseWarning();
            }
         }
      });
   }

   /**
    * Claims a free tone by sending a pay request with pay type "E" and the current price. A
    * response code "3" shows the server's info text; any other code with a zero price opens the
    * finish screen and closes this one. Parse errors are only printed, and a failed call does
    * nothing.
    */
   private void initDataFromFzf(){

      WxPayRequest tfzpRequest = new WxPayRequest();
      tfzpRequest.setUuid(UserManager.getInstance().getUserId(this));
      tfzpRequest.setCommodityid(toneId);
      tfzpRequest.setPaytype("E");
      tfzpRequest.setPriceApp(String.valueOf(price));
      ApiClient.getMallService("http://dh.example:8890/Interface/")
              .get_wx_pay_method(tfzpRequest).enqueue(new retrofit2.Callback<JsonObject>() {
         @Override
         public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            try {

               JSONObject jsonObject = new JSONObject(response.body().toString());
               String info = jsonObject.getString("info");
               String purchaseCode = jsonObject.getString("code");
               if("3".equals(purchaseCode)){
                  Toast.makeText(DetailToneActivity.this,info,Toast.LENGTH_LONG).show();
               }else{
                  if(price == 0.00){
                     Intent intent = new Intent(DetailToneActivity.this, PurchaseFinishActivity.class);
                     intent.putExtra("tag", "3");
                     intent.putExtra("appid",toneId);
                     startActivity(intent);
                     finish();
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

   /**
    * Leaves toneId null when the intent carries no "toneid" extra.
    */
   private void getDataToneId(){
      Intent intent = getIntent();
      toneId = intent.getStringExtra("toneid");
   }

   private void setToolBarListener(){
      toolbarLeft.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            finish();
         }
      });
   }

   /**
    * Inflates the loading layout into a dialog styled with R.style.AlertDialog and keeps the
    * reference in alertDialog.
    */
   public void DialogMallWXPurchase(){
      View v = getLayoutInflater().inflate(R.layout.mall_xw_purchase_loading_layout,null);
      alertDialog = new AlertDialog.Builder(this,R.style.AlertDialog).setView(v).create();
      alertDialog.show();
   }

   /**
    * Created during construction on the main thread, so message 10, sent from the playback thread
    * once play returns, switches the icon on the UI thread.
    */
   private Handler handle = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         if(msg.what == 10){
            image_mp3.setImageResource(R.mipmap.activity_music_play);
         }
      }
   };

   private void initData(){
      // Also called from onResume, so on first start the request runs twice, and the labels and
      // price refresh after returning from a purchase screen.
      dataUtil.getToneDetailData(toneId);
      dataUtil.setToneDetailDataCallback(new DataUtil.ToneDetailDataCallback() {
         @Override
         public void getData(ToneDetailBean.ToneBean toneBean) {
            // Purchase status arrives as the string "true". Example: owned at price 0.0 shows the
            // obtained label, owned at 9.9 shows purchased, and both grey the button with
            // mall_purchased; a tone not owned shows obtain-now or purchase-now by the same price
            // test.
            if("true".equals(toneBean.getPurchaseStatus())){
               if (getString(R.string.purchases_free).equals(getPriceFormat(toneBean.getPrice()))){
                  detailPurchaseNowTone.setText(getString(R.string.detail_obtained));
                  detailPurchaseNowTone.setBackgroundResource(R.color.mall_purchased);
               }else{
                  detailPurchaseNowTone.setText(getString(R.string.detail_purchased));
                  detailPurchaseNowTone.setBackgroundResource(R.color.mall_purchased);
               }
            }else{
               if (getString(R.string.purchases_free).equals(getPriceFormat(toneBean.getPrice()))){
                  detailPurchaseNowTone.setText(getString(R.string.obtaining_now));
               }else{
                  detailPurchaseNowTone.setText(getString(R.string.purchases_now));
               }
            }
            // The preview tap is wired only here, so image_mp3 does nothing until data arrives.
            setMp3Listener(toneBean.getTone_mp3_url());
            Glide.with(getApplicationContext()).load(toneBean.getIcon()).into(image_icon);
            text_name.setText(toneBean.getName());
            text_purchase.setText(checkPurchase(String.valueOf(toneBean.getPurchases())));
            text_grade.setText(checkGrade(toneBean.getGrade()));
            // Stored for the buy button's click and for the free-claim request.
            price = toneBean.getPrice();
            text_price.setText(getPriceFormat(price));
            // Set before setupWithViewPager so the tabs pick up the new title through
            // getPageTitle.
            tabOne[1] = getString(R.string.detail_user_evaluation_left)+ toneBean.getComment_num() + getString(R.string.detail_user_evaluation_right);
            final TabLayout tabLayout1 = tabLayout;
            // Posted so the indicator change runs after the tab layout has created its tab views.
            tabLayout1.post(new Runnable() {
               @Override
               public void run() {
                  setIndicator(tabLayout1, 35, 35);
               }
            });
            tabLayout1.setupWithViewPager(viewPager);
         }
      });

   }

   private String getPriceFormat(double price){
      // Zero maps to the free label; anything else becomes the currency label followed by the
      // double's default text, e.g. 9.9 gives label + "9.9" and 10 gives label + "10.0". Callers
      // compare the result with the free label to test for a free tone.
      return price==0.0?getString(R.string.purchases_free):getString(R.string.detail_dollar)+price;
   }

   @Override
   protected void onResume() {
      super.onResume();
      initData();
   }

   public void setMp3Listener(final String url){

      image_mp3.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Playback starts on a new thread because play takes a URL and can throw IOException;
            // the play icon is set through the handler once play returns. The flag flips at once,
            // so a second tap pauses even if play has not yet finished.
            if(!musicIsChecked){
               new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        tonePlayDao.play(url);
                        handle.sendEmptyMessage(10);
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }).start();
               musicIsChecked = true;
            }else{
               image_mp3.setImageResource(R.mipmap.activity_music_pause);
               tonePlayDao.pause();
               musicIsChecked = false;
            }
         }
      });
   }

   @Override
   protected void onPause() {
      super.onPause();

      // Stops only when a player exists and is playing, resetting the icon and flag so the next
      // tap plays again.
      if(TonePlayUtils.getMeidaPlayer() != null){
         if(TonePlayUtils.getMeidaPlayer().isPlaying()){
            image_mp3.setImageResource(R.mipmap.activity_music_pause);
            tonePlayDao.stop();
            musicIsChecked = false;
         }
      }
   }
   public String checkPurchase(String str){
      // An empty or null count gives the no-buyers label; otherwise the count is followed by the
      // people suffix, e.g. "12" gives "12" plus the suffix.
      return "".equals(str)||str==null?getString(R.string.purchases_no_people_num):str+getString(R.string.purchases_people_num);
   }
   public String checkGrade(String str){
      // An empty grade shows the default grade label; otherwise the grade is followed by the grade
      // suffix.
      return "".equals(str)?getString(R.string.detail_grade):str+getString(R.string.comment_grade);
   }

   private void initView(){
      toolbarLeft.setImageResource(R.mipmap.icon_search_back);
      toolbarMiddle.setText(getString(R.string.mall_tone_detail));
      image_icon = (CircleImageView) findViewById(R.id.module_activity_tone_image);
      text_name = (TextView) findViewById(R.id.module_activity_tone_name);
      image_mp3 = (ImageView) findViewById(R.id.module_activity_tone_listen);
      text_purchase = (TextView) findViewById(R.id.module_activity_tone_purchase);
      text_grade = (TextView) findViewById(R.id.module_activity_tone_grade);
      text_price = (TextView) findViewById(R.id.module_activity_detail_tone_price);
      tabLayout = (TabLayout) findViewById(R.id.module_activity_detail_tone_tab);
      viewPager = (ViewPager) findViewById(R.id.module_activity_detail_tone_viewpager);
   }

   private void setFragmentAdapter(){
      FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
      viewPager.setAdapter(fragmentAdapter);
   }

   /**
    * Order matters: the details page is position 0 and the reviews page position 1, matching the
    * tabOne indexes.
    */
   private void initFragment(){
      DetailToneFragment frag = new DetailToneFragment();
      frag.setTonid(toneId);

      UserAssessFragment assessFragment = new UserAssessFragment();
      assessFragment.setAppId(toneId);
      assessFragment.setTypeTag(tag);

      fragmentList.add(frag);
      fragmentList.add(assessFragment);
   }

   /**
    * Serves pages and titles by position from fragmentList and tabOne, which both hold two
    * entries.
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
   }

   /**
    * Reaches TabLayout's private mTabStrip field by reflection and gives each tab equal width with
    * the given side margins, returning early if the field is absent. Example: 35 dip on a screen
    * with density 2.0 becomes 70 px per side.
    */
   public  void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
      Class<?> tabLayoutClass = tabLayout.getClass();
      Field tabStrip = null;
      try {
         tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
      } catch (NoSuchFieldException e) {
         e.printStackTrace();
         return;
      }

      tabStrip.setAccessible(true);
      LinearLayout llTab = null;
      try {
         llTab = (LinearLayout) tabStrip.get(tabLayout);
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      }

      int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
      int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

      for (int i = 0; i < llTab.getChildCount(); i++) {
         View child = llTab.getChildAt(i);
         child.setPadding(0, 0, 0, 0);
         // Width 0 with weight 1 splits the strip evenly among the tabs; padding is cleared so
         // only the margins set the gap.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
         params.leftMargin = left;
         params.rightMargin = right;
         child.setLayoutParams(params);
         child.invalidate();
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_detail__tone;
   }
}
