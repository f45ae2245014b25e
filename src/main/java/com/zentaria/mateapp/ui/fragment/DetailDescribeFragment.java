/*
 * Shows an app's detail page: an introduction text, at most one image and a list of voice command
 * examples. setAppId() must be called before the fragment becomes visible, because
 * setUserVisibleHint() starts a load with appId each time the fragment turns visible. DataUtil
 * fetches the details, and the callback rebuilds both containers and sets the intro text, skipping
 * the update if the view is gone.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.MyAppDetailBean;
import com.zentaria.mateapp.mall.service.DataUtil;

/**
 * 应用描述的布局界面
 */

public class DetailDescribeFragment extends Fragment {

    /**
     * One DataUtil per fragment; each load replaces its callback.
     */
    private DataUtil dataUtil = new DataUtil();
    private TextView moduleFragmentAppDetailIntro, moduleFragmentAppDetailOrder;
    private LinearLayout moduleFragmentAppDetailImage, detailSpeakView;
    // 动态加载的布局对象。
    private LayoutInflater inflaters = null;
    // 字符串拆分出来的内容，默认为null。
    private String[] content = null;
    /**
     * Reused for every inflated row, so only the last row stays referenced.
     */
    private View sonView = null;
    private String appId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_layout, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        moduleFragmentAppDetailIntro = (TextView) view
                .findViewById(R.id.module_fragment_app_detail_intro);
        moduleFragmentAppDetailImage = (LinearLayout) view
                .findViewById(R.id.module_fragment_app_detail_image);
        detailSpeakView = (LinearLayout) view.findViewById(R.id.detail_speak_view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 数据的加载处理
     */
    private void initData() {
        dataUtil.getMyAppDetailData(appId);
        // Each load installs a fresh callback that rebuilds the page from the returned bean.
        dataUtil.setAppDetailCallBack(new DataUtil.MyAppDetailCallback() {
            @Override
            public void getDetailData(MyAppDetailBean.AppDetailBean appDetailBean) {
                // Details that arrive after the page's view is gone have nothing to fill.
                if (getView() == null) {
                    return;
                }
                // 清除父布局下所包含的子布局
                detailSpeakView.removeAllViews();
                // Clearing both containers first keeps repeated loads, one per visibility change,
                // from stacking rows and images.
                moduleFragmentAppDetailImage.removeAllViews();
                inflaters = LayoutInflater.from(getContext());
                // Example: "play music,stop" gives two rows, "play music" and "stop"; a null or
                // empty value adds none.
                content = getSpiltData(appDetailBean.getVoice_command_example());
                if (content != null) {
                    for (int i = 0; i < content.length; i++) {
                        // Inflated without a root, so the layout attributes on the row's own root
                        // are not applied.
                        sonView = inflaters.inflate(R.layout.detail_app_speck_view_layout, null, false);
                        moduleFragmentAppDetailOrder = (TextView) sonView.findViewById(R.id.module_fragment_app_detail_order);
                        detailSpeakView.addView(sonView);
                        moduleFragmentAppDetailOrder.setText(content[i]);
                    }
                }
                // Adds the first image of detail_url's image_url, if there is one.
                for (int i = 0; i < Math.min(1, appDetailBean.getDetail_url().getImage_url().size()); i++) {
                    ImageView view = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    view.setLayoutParams(layoutParams);
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Glide fills the image asynchronously, while the view is added to the
                    // container right away.
                    Glide.with(getContext())
                            .load(appDetailBean.getDetail_url().getImage_url().get(i))
                            .into(view);
                    moduleFragmentAppDetailImage.addView(view);
                }
                moduleFragmentAppDetailIntro.setText(appDetailBean.getApp_detail());
            }
        });
    }

    /**
     * 进行数据的拆分
     */
    private String[] getSpiltData(String voice_command_example) {
        // Writes the shared content field as well as returning it. split drops trailing empty
        // parts, so "a,b," gives two entries, while "a,,b" gives three with an empty middle one.
        content = null;
        if (voice_command_example != null && !"".equals(voice_command_example)) {
            content = voice_command_example.split(",");
        }
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置应用ID。
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading only when the page becomes visible puts off the request until the user sees it,
        // and repeats it on each return.
        if (isVisibleToUser) {
            initData();
        }
    }
}
