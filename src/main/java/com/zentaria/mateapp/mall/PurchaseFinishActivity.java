/*
 * Shows a purchase-complete screen for one of three item kinds, chosen by the intent's "tag" extra
 * ("1", "2" or "3"), and fills a summary row for the item named by the "appid" extra. onCreate
 * reads the extras and inflates the matching row layout into the text_linear_content container,
 * keeping references to that row's views. It then binds the fixed toolbar and text views and asks
 * DataUtil for the item details. The DataUtil callback for that kind writes icon, name, price and
 * the other fields into the row views. It also sets the headline to the obtained message or the
 * purchased message, depending on whether the price is zero. Only the view group for the current
 * tag is assigned; the other two groups stay null.
 */
package com.zentaria.mateapp.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.ExpressionDetailBean;
import com.zentaria.mateapp.mall.mallbean.MyAppDetailBean;
import com.zentaria.mateapp.mall.mallbean.ToneDetailBean;
import com.zentaria.mateapp.mall.service.DataUtil;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.util.CircleImageView;
import com.zentaria.mateapp.util.GlideApp;

public class PurchaseFinishActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.text_application_intro)
    TextView textApplicationIntro;
    @BindView(R.id.text_Linear_purchase_success)
    TextView textLinearPurchaseSuccess;
    /**
     * getDataIntent overwrites both fields with getStringExtra results, which are null when an
     * extra is absent; every comparison uses "1".equals(tag), so a null tag matches no branch.
     */
    private String tag = "";
    private String appid = "";
    private DataUtil dataUtil = new DataUtil();
    /**
     * Row views for tag "1", assigned by addViewLinnear from purchase_detail_base_layout and not
     * by ButterKnife, because that layout is added at runtime.
     */
    ImageView purchaseAppIcon;
    TextView purchaseAppName;
    TextView purchaseAppCategory;
    TextView purchaseAppPosttime;
    TextView purchaseAppDeveloper;
    TextView purchaseAppPrice;

    /**
     * Row views for tag "2", assigned by addViewLinnear from purchase_detail_base_exp_layout; this
     * kind has no category view.
     */
    ImageView purchaseAppIconExp;
    TextView purchaseAppNameExp;
    TextView purchaseAppPosttimeExp;
    TextView purchaseAppDeveloperExp;
    TextView purchaseAppPriceExp;

    /**
     * Row views for tag "3", which has only icon, name and price.
     */
    CircleImageView purchaseAppIconTone;
    TextView purchaseAppNameTone;
    TextView purchaseAppPriceTone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: addViewLinnear branches on tag, so the extras must be read first, and the
        // row fields it assigns must exist before getDateToView's callbacks write to them.
        getDataIntent();
        addViewLinnear();


        // Binding must come before the three setters below, which use the bound intro and toolbar
        // views.
        ButterKnife.bind(this);
        setApplicationIntro();
        setToolBarContent();
        setToolbarRightListener();
        getDateToView();
    }

    /**
     * Each branch starts the DataUtil request for appid and registers the matching callback, which
     * fills only the view group addViewLinnear set up for the same tag; any other tag does
     * nothing.
     */
    private void getDateToView() {
        if ("1".equals(tag)) {
            //应用详情
            dataUtil.getMyAppDetailData(appid);
            dataUtil.setAppDetailCallBack(new DataUtil.MyAppDetailCallback() {
                @Override
                public void getDetailData(MyAppDetailBean.AppDetailBean appDetailBean) {
                    Glide.with(getApplicationContext()).load(appDetailBean.getIcon()).into(purchaseAppIcon);
                    purchaseAppName.setText(appDetailBean.getName());
                    // The category arrives as a code string and getCategory turns it into a label;
                    // an unknown code gives null, which setText shows as empty text.
                    purchaseAppCategory.setText(getCategory(appDetailBean.getCategory()));
                    purchaseAppPosttime.setText(appDetailBean.getPosttime());
                    purchaseAppDeveloper.setText(getString(R.string.detail_developer) + appDetailBean.getDeveloper());
                    purchaseAppPrice.setText(getPriceFormat(appDetailBean.getPrice()));
                    textLinearPurchaseSuccess.setText(showPurchaseSuccessOrAcquireSuccess(appDetailBean.getPrice()));
                }
            });
        } else if ("2".equals(tag)) {
            //表情
            dataUtil.getExpressionDetailData(appid);
            dataUtil.setMyExpressionCallBack(new DataUtil.MyExpressionCallBack() {
                @Override
                public void getData(ExpressionDetailBean.EmotionDetailBean emotionDetailBean) {
                    GlideApp.with(getApplicationContext())
                            .load(emotionDetailBean.getIcon())
                            .placeholder(R.mipmap.banner1)
                            .into(purchaseAppIconExp);
                    // The price goes through Double.valueOf before formatting, and the same value
                    // picks the headline text below.
                    purchaseAppPriceExp.setText(getPriceFormat(Double.valueOf(emotionDetailBean.getPrice())));
                    purchaseAppNameExp.setText(emotionDetailBean.getName());
                    // Only the text before the first space of the post time is shown.
                    purchaseAppPosttimeExp.setText(getSplitPostTime(emotionDetailBean.getPosttime()));
                    purchaseAppDeveloperExp.setText(getString(R.string.detail_designer) + emotionDetailBean.getDesigner());
                    textLinearPurchaseSuccess.setText(showPurchaseSuccessOrAcquireSuccess(Double.valueOf(emotionDetailBean.getPrice())));
                }
            });
        } else if ("3".equals(tag)) {
            //铃音
            dataUtil.getToneDetailData(appid);
            dataUtil.setToneDetailDataCallback(new DataUtil.ToneDetailDataCallback() {
                @Override
                public void getData(ToneDetailBean.ToneBean toneBean) {
                    Glide.with(getApplicationContext()).load(toneBean.getIcon()).into(purchaseAppIconTone);
                    purchaseAppNameTone.setText(toneBean.getName());
                    // Tone rows put the purchases_price label in front of the formatted price,
                    // e.g. that label followed by the purchases_free text for a zero price.
                    purchaseAppPriceTone.setText(getString(R.string.purchases_price) + getPriceFormat(toneBean.getPrice()));
                    textLinearPurchaseSuccess.setText(showPurchaseSuccessOrAcquireSuccess(toneBean.getPrice()));
                }
            });
        }
    }


    /**
     * An exact comparison with zero decides the headline: 0.0 (and -0.0, since -0.0 == 0 in Java)
     * gives obtain_success, and any other value, such as 0.01, gives purchases_success.
     */
    public String showPurchaseSuccessOrAcquireSuccess(double price) {
        if (price == 0) {
            return getString(R.string.obtain_success);
        } else {
            return getString(R.string.purchases_success);
        }
    }


    /**
     * For example, 0 gives the purchases_free text, 2.5 gives detail_dollar followed by "2.5", and
     * 3.0 gives detail_dollar followed by "3.0", because double concatenation keeps the decimal
     * part.
     */
    private String getPriceFormat(double price) {
        return price == 0 ? getString(R.string.purchases_free) : getString(R.string.detail_dollar) + price;
    }

    /**
     * The row is inflated with a null root, so the layout params on its root element are not
     * applied, and the container's default params are used when it is added.
     */
    private void addViewLinnear() {
        LinearLayout textLinearContent = (LinearLayout) findViewById(R.id.text_linear_content);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View addView = null;
        if ("1".equals(tag)) {
            //应用详情base layout
            addView = inflater.inflate(R.layout.purchase_detail_base_layout, null, false);

            //应用详情的赋值
            purchaseAppIcon = ((ImageView) addView.findViewById(R.id.purchase_app_icon));
            purchaseAppName = ((TextView) addView.findViewById(R.id.purchase_app_name));
            purchaseAppPrice = ((TextView) addView.findViewById(R.id.purchase_app_price));
            purchaseAppDeveloper = ((TextView) addView.findViewById(R.id.purchase_app_developer));
            purchaseAppCategory = ((TextView) addView.findViewById(R.id.purchase_app_category));
            purchaseAppPosttime = ((TextView) addView.findViewById(R.id.purchase_app_posttime));
        } else if ("2".equals(tag)) {
            //表情
            addView = inflater.inflate(R.layout.purchase_detail_base_exp_layout, null, false);

            purchaseAppIconExp = ((ImageView) addView.findViewById(R.id.purchase_app_icon_exp));
            purchaseAppNameExp = ((TextView) addView.findViewById(R.id.purchase_app_name_exp));
            purchaseAppPriceExp = ((TextView) addView.findViewById(R.id.purchase_app_price_exp));
            purchaseAppDeveloperExp = ((TextView) addView.findViewById(R.id.purchase_app_developer_exp));
            purchaseAppPosttimeExp = ((TextView) addView.findViewById(R.id.purchase_app_posttime_exp));
        } else if ("3".equals(tag)) {
            //铃音
            addView = inflater.inflate(R.layout.purchase_detail_base_tone_layout, null, false);

            purchaseAppIconTone = ((CircleImageView) addView.findViewById(R.id.purchase_app_icon_tone));
            purchaseAppNameTone = ((TextView) addView.findViewById(R.id.purchase_app_name_tone));
            purchaseAppPriceTone = ((TextView) addView.findViewById(R.id.purchase_app_price_tone));
        }
        textLinearContent.addView(addView);
    }


    /**
     * For example, "A B" gives "A"; a value with no space comes back whole, and a leading space
     * gives an empty string, because split yields an empty first element.
     */
    private String getSplitPostTime(String posttime) {
        // keep only the part before the first space
        String[] split = posttime.split(" ");
        return split[0];
    }

    /**
     * Codes "1" to "10" map to category strings; any other code returns null, and switching on a
     * null code throws NullPointerException.
     */
    public String getCategory(String code) {

        String currentCategory = null;
        switch (code) {
            //应用分类
            case "1":
                currentCategory = getString(R.string.app_education);
                break;
            case "2":
                currentCategory = getString(R.string.app_entertain);
                break;
            case "3":
                currentCategory = getString(R.string.app_music);
                break;
            case "4":
                currentCategory = getString(R.string.app_film);
                break;
            case "5":
                currentCategory = getString(R.string.app_news);
                break;
            case "6":
                currentCategory = getString(R.string.app_life);
                break;
            case "7":
                currentCategory = getString(R.string.app_tourism);
                break;
            case "8":
                currentCategory = getString(R.string.app_health);
                break;
            case "9":
                currentCategory = getString(R.string.app_answer);
                break;
            case "10":
                currentCategory = getString(R.string.app_shopping);
                break;
        }
        return currentCategory;
    }

    /**
     * Both extras are null when the launching intent did not set them.
     */
    private void getDataIntent() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        appid = intent.getStringExtra("appid");
    }

    /**
     * The right toolbar button, labelled detail_finish in setToolBarContent, closes this screen.
     */
    private void setToolbarRightListener() {
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setToolBarContent() {
        toolbarMiddle.setText(getString(R.string.pay_determine_order));
        toolbarRight.setText(getString(R.string.detail_finish));
    }

    /**
     * Tapping the intro text opens SearchHelpActivity on top of this screen.
     */
    private void setApplicationIntro() {
        textApplicationIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseFinishActivity.this, SearchHelpActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Layout resource this screen supplies to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_finish;
    }
}
