/*
 * Shows the signed-in user's nickname and avatar above a list of entries that open other screens.
 * Most entries depend on the bind state held in Constants.sXLBindCount and Constants.isBindXL.
 * onCreateView binds the layout's views to the annotated fields, onResume refreshes the name and
 * avatar, and onHiddenChanged recomputes which entry icons are shown. Clicks on all seven entry
 * layouts arrive in totarget, which switches on the view id. It then either starts an activity
 * through toNextActivity or shows a toast saying what is missing.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineApplicationActivity;
import com.zentaria.mateapp.ui.activity.MineCollectionActivity;
import com.zentaria.mateapp.ui.activity.MineExpressionActivity;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;
import com.zentaria.mateapp.ui.activity.MineToneActivity;
import com.zentaria.mateapp.ui.activity.MineXLManagerActivity;
import com.zentaria.mateapp.ui.activity.RelationJDActivity;

public class MineSettingFragment extends BaseFragment<MainActivity> {
    private static final String TAG = "MineSettingFragment";
    @BindView(R.id.round_view)
    ImageView img_userIcon;
    @BindView(R.id.my_name)
    TextView tv_user_name;
    @BindView(R.id.mine_layout_detail)
    RelativeLayout layout_detail;
    @BindView(R.id.mine_layout_manageXL)
    RelativeLayout layout_manageXL;
    @BindView(R.id.mine_layout_application)
    RelativeLayout layout_application;
    @BindView(R.id.mine_layout_expression)
    RelativeLayout layout_expression;
    @BindView(R.id.mine_layout_tone)
    RelativeLayout layout_tone;
    @BindView(R.id.mine_layout_collection)
    RelativeLayout layout_collection;
    @BindView(R.id.mine_layout_relation_jd)
    RelativeLayout layout_relation_jd;
    /**
     * These four icons are hidden or shown according to the bind state. Their entries stay
     * clickable either way, because totarget does its own check.
     */
    @BindView(R.id.mine_layout_application_icon)
    ImageView mine_layout_application_icon;
    @BindView(R.id.mine_layout_expression_icon)
    ImageView mine_layout_expression_icon;
    @BindView(R.id.mine_layout_tone_icon)
    ImageView mine_layout_tone_icon;
    @BindView(R.id.image_jd_icon)
    ImageView image_jd_icon;


    public static MineSettingFragment newInstance() {
        return new MineSettingFragment();
    }

    /**
     * The clicked view is passed in so that one method can serve all seven entries. An id not
     * listed in the switch does nothing.
     */
    @OnClick({R.id.mine_layout_detail, R.id.mine_layout_manageXL, R.id.mine_layout_relation_jd,
            R.id.mine_layout_application, R.id.mine_layout_expression, R.id.mine_layout_tone, R.id.mine_layout_collection})
    void totarget(View view) {
        switch (view.getId()) {

            case R.id.mine_layout_detail:
                toNextActivity(MineSettingDetailActivity.class);
                break;

            case R.id.mine_layout_manageXL:
                // This entry needs only a count of at least one and does not check isBindXL,
                // unlike the four gated cases below. With sXLBindCount = 2 and isBindXL = false,
                // this entry opens, while the tone entry shows the bind toast.
                if (Constants.sXLBindCount < 1) {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_next_xl), Toast.LENGTH_SHORT).show();
                } else {
                    toNextActivity(MineXLManagerActivity.class);
                }
                break;

            case R.id.mine_layout_relation_jd:
                // Returning here has the same effect as break, because nothing follows the switch.
                if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_bind_xl), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored token defaults to an empty string. A missing token and an empty one
                // both start authorization instead of opening the linked page.
                String access_token = (String) SpUtils.getFromLocal(mActivity, ApiConstants.ACCESS_TOKEN, "access_token", "");
                if (TextUtils.isEmpty(access_token)) {
                    AuthAction.authorize();
                } else {
                    toNextActivity(RelationJDActivity.class);
                }
                break;

            case R.id.mine_layout_application:
                if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_bind_xl), Toast.LENGTH_SHORT).show();
                    return;
                }
                toNextActivity(MineApplicationActivity.class);
                break;

            case R.id.mine_layout_expression:
                if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_bind_xl), Toast.LENGTH_SHORT).show();
                    return;
                }
                toNextActivity(MineExpressionActivity.class);
                break;

            case R.id.mine_layout_tone:
                if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_bind_xl), Toast.LENGTH_SHORT).show();
                    return;
                }
                toNextActivity(MineToneActivity.class);
                break;

            case R.id.mine_layout_collection:
                toNextActivity(MineCollectionActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // bind fills every @BindView field and attaches the totarget click handler. Until this
        // call the fields are null, so any use of them must come after it.
        ButterKnife.bind(this, view);
        tv_user_name.setText(UserManager.getInstance().getNickName(mActivity));
        // Icons are hidden while no XL is bound. onHiddenChanged makes them visible again once
        // one is bound.
        if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
            image_jd_icon.setVisibility(View.GONE);
            mine_layout_application_icon.setVisibility(View.GONE);
            mine_layout_expression_icon.setVisibility(View.GONE);
            mine_layout_tone_icon.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The name and avatar are read again on every resume, so a change made on another screen
        // appears when the user comes back.
        String strNickName = UserManager.getInstance().getNickName(mActivity);
        tv_user_name.setText(strNickName);
        Log.d(TAG, "onResume() strNickName = " + strNickName);
        String url = UserManager.getInstance().getUserImageUrl(mActivity);
        // The bare server root means the user has no avatar uploaded
        if (url.equals("http://file.robot-service.example:8314/")) {
            img_userIcon.setImageResource(R.mipmap.default_icon);
        } else {
            // Glide.with(this) ties the load to this fragment's lifecycle, so a pending load is
            // dropped when the fragment is destroyed.
            Glide.with(this).load(url).into(img_userIcon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the given activity with no extras, using the host activity as the Intent context.
     * Every entry in totarget that opens a screen does it through here.
     */
    private void toNextActivity(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged() hidden = " + hidden);
        if (Constants.sXLBindCount < 1 || !Constants.isBindXL) {
            Log.i(TAG, "onHiddenChanged: ");
            image_jd_icon.setVisibility(View.GONE);
            mine_layout_application_icon.setVisibility(View.GONE);
            mine_layout_expression_icon.setVisibility(View.GONE);
            mine_layout_tone_icon.setVisibility(View.GONE);
        } else {
            image_jd_icon.setVisibility(View.VISIBLE);
            mine_layout_application_icon.setVisibility(View.VISIBLE);
            mine_layout_expression_icon.setVisibility(View.VISIBLE);
            mine_layout_tone_icon.setVisibility(View.VISIBLE);
        }
        if (isVisible()) {
            Object activity = mActivity;
        }
    }
}
