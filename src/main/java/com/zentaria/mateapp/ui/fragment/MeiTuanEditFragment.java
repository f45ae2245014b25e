/*
 * Edits one saved MeiTuan delivery address: the view is filled once from the "editMsg" argument,
 * and tapping the toolbar subtitle validates the inputs and posts the update. Picking the
 * community opens a map screen with this fragment as its target. onActivityResult stores the
 * picked address and coordinates in mAddress, mLatitude and mLongitude, which the next
 * onCreateView shows and the next submit sends. isFirst keeps the argument values from overwriting
 * a picked location when the view is rebuilt, and isButton lets only one update run at a time.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MeiTuanAddrMsgBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanAddRequest;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.CoordinateConverterGaoDe;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑美团收货地址
 */
public class MeiTuanEditFragment extends BaseFragment<MineAppInfoActivity> implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.meituan_edit_name)
    EditText nameText;
    @BindView(R.id.meituan_edit_tel)
    EditText telText;
    @BindView(R.id.meituan_edit_community)
    TextView communityText;
    @BindView(R.id.meituan_edit_community_layout)
    RelativeLayout meituan_edit_community_layout;
    @BindView(R.id.meituan_edit_floor)
    EditText floorText;
    @BindView(R.id.meituan_edit_sex_radio)
    RadioGroup radioGroup;

    private static final String TAG = MeiTuanEditFragment.class.getSimpleName();
    /**
     * Working copies of the form values, with photo holding the phone number; the submit handler
     * refreshes them from the inputs and the update request reads them once the timestamp arrives.
     */
    private String name, community, floor, photo;
    /**
     * 1 for the man button and 0 for the woman button; set by the argument load and by
     * onCheckedChanged.
     */
    private int sex;
    private String userId;
    /**
     * Both come from the argument and are sent back unchanged with the update.
     */
    private int addressId;
    private boolean addressApply;
    /**
     * mAddress is a picked address waiting to be shown. After a map pick the coordinates hold
     * digits only; values from the argument may still contain a point, which the request strips.
     */
    private String mAddress, mLongitude, mLatitude;
    /**
     * True until the first view creation has loaded the argument.
     */
    private boolean isFirst = true;
    private RetrofitUtil retrofitUtil;
    /**
     * Submit guard: it is cleared when a request starts and set again on each path that ends
     * without success. onCreateView also sets it, so a rebuilt view can submit again.
     */
    private boolean isButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_meituan_edit, container, false);
        ButterKnife.bind(this, mView);
        mActivity.getToolbarTitle().setText(getString(R.string.meituan_edit_title));
        mActivity.getSubTitle().setText(getString(R.string.meituan_edit_subtitle));
        communityText.setSelected(true);
        isButton = true;
        userId = UserManager.getInstance().getUserId(mActivity);
        //获取性别
        radioGroup.setOnCheckedChangeListener(this);
        //获取并显示数据
        if (isFirst) {
            // The argument is loaded only on the first view creation. After returning from the map
            // the view is rebuilt, and a reload would replace the picked coordinates with the
            // stored ones.
            getMsgAddress();
            isFirst = false;
        }
        // Shows a location picked on the map, then clears it so it is applied only once.
        if (mAddress != null) {
            communityText.setText(mAddress);
            mAddress = null;
        }
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are refreshed from the inputs; sex is already current through the radio
                // listener. The checks run in order and only the first failing one shows its
                // toast: empty name, a name with anything but Latin or CJK letters, empty phone, a
                // phone rejected by isMobile, empty community, empty floor.
                name = nameText.getText().toString();
                photo = telText.getText().toString();
                community = communityText.getText().toString();
                floor = floorText.getText().toString();
                //判断
                if (name.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.meituan_edit_toast_name), Toast.LENGTH_SHORT).show();
                } else if (!isName(name)) {
                    Toast.makeText(mActivity, getString(R.string.meituan_edit_toast_limit_name), Toast.LENGTH_SHORT).show();
                } else if (photo.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.meituan_edit_toast_photo), Toast.LENGTH_SHORT).show();
                } else if (!isMobile(telText.getText().toString())) {
                    Toast.makeText(mActivity, getString(R.string.password_first_toast_phone_orderly), Toast.LENGTH_SHORT).show();
                } else if (community.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.meituan_edit_toast_community), Toast.LENGTH_SHORT).show();
                } else if (floor.length() == 0) {
                    Toast.makeText(mActivity, getString(R.string.meituan_edit_toast_floor), Toast.LENGTH_SHORT).show();
                } else {
                    // Further taps are ignored while an update is in flight.
                    if (isButton) {
                        isButton = false;
                        setUpdateAddress();
                    }
                }
            }
        });

        return mView;
    }


    private void getMsgAddress() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable msg = arguments.getParcelable("editMsg");
            MeiTuanAddrMsgBean addrMsg = (MeiTuanAddrMsgBean) msg;
            // If the arguments lack an "editMsg" entry, requireNonNull throws a
            // NullPointerException here. With no arguments at all, the form stays empty.
            addressId = Objects.requireNonNull(addrMsg).getAddressId();
            name = addrMsg.getName();
            sex = addrMsg.getSex();
            photo = addrMsg.getPhoto();
            community = addrMsg.getUserCommunity().getText();
            mLatitude = addrMsg.getUserCommunity().getLatitude();
            mLongitude = addrMsg.getUserCommunity().getLongitude();
            floor = addrMsg.getFloor();
            addressApply = addrMsg.getAddressApply();
            nameText.setText(name);
            // The listener is already attached, so this check also runs onCheckedChanged. Any sex
            // value other than 1 selects the woman button.
            if (sex == 1) {
                radioGroup.check(R.id.meituan_edit_man_radion);
            } else {
                radioGroup.check(R.id.meituan_edit_woman_radion);
            }
            telText.setText(photo);
            communityText.setText(community);
            floorText.setText(floor);
        }
    }

    /**
     * 修改收获地址信息
     */
    private void setUpdateAddress() {
        retrofitUtil = new RetrofitUtil();
        // 判断网络状态 若是网络正常 则发送修改收获地址信息请求，否则 提示网络不稳定
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            // The request is built only after a timestamp is fetched, and it uses the field values
            // at that moment.
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    MeiTuanAddRequest meiTuanAddRequest = new MeiTuanAddRequest();
                    MeiTuanAddRequest.UserCommunityBean userCommunity = new MeiTuanAddRequest.UserCommunityBean();
                    meiTuanAddRequest.setTimestamp(timeStamp);
                    meiTuanAddRequest.setUserId(userId);
                    meiTuanAddRequest.setId(addressId);
                    meiTuanAddRequest.setUserName(name);
                    meiTuanAddRequest.setUserSex(sex);
                    meiTuanAddRequest.setUserTel(photo);
                    userCommunity.setText(community);
                    // Coordinates are sent as digits with the point removed, e.g. "39.91512"
                    // becomes "3991512". Values from a map pick already have no point and pass
                    // through unchanged.
                    userCommunity.setLatitude(mLatitude.replace(".", ""));
                    userCommunity.setLongitude(mLongitude.replace(".", ""));
                    meiTuanAddRequest.setUserCommunity(userCommunity);
                    meiTuanAddRequest.setUserFloor(floor);
                    meiTuanAddRequest.setAddressApply(addressApply);

                    String meiTuanStateRequest = new Gson().toJson(meiTuanAddRequest);
                    Log.d(TAG, "meiTuanStateRequest =" + meiTuanStateRequest);
                    Call<ResponseBody> responseBodyCall = retrofitUtil.getAppUrl("http://qmate.example:8986/Qmate/")
                            .setMeiTuanUpdateAddress(retrofitUtil.getRequestBody(meiTuanStateRequest));
                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                final String jsonData = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + jsonData);
                                JSONObject jsonObject = new JSONObject(jsonData);
                                String statuscode = jsonObject.getString("statuscode");
                                // Only statuscode "0" counts as success and returns to the
                                // previous screen; isButton stays false on that path.
                                if (statuscode.equals("0")) {
                                    mActivity.getSupportFragmentManager().popBackStack();
                                } else {
                                    isButton = true;
                                }
                            } catch (Exception e) {
                                // A missing body, unparsable JSON or absent statuscode lands here
                                // and re-enables submitting.
                                e.printStackTrace();
                                isButton = true;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            // On a transport failure another try is allowed, and no toast is
                            // shown.
                            isButton = true;
                        }
                    });
                }
            });
        } else {
            isButton = true;
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择地图到map页面
     */
    @OnClick(R.id.meituan_edit_community_layout)
    void nextMap() {
        // The map screen replaces this one on the back stack with this fragment as target (request
        // code 0). Back returns here with a freshly created view.
        BaiduMapFragment map = new BaiduMapFragment();
        map.setTargetFragment(this, 0);
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_app_info_frame, map, null)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 性别
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection rather than checkedId. Any other id leaves sex
        // unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.meituan_edit_man_radion:
                sex = 1;
                break;
            case R.id.meituan_edit_woman_radion:
                sex = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入的手机号
     */
    @OnClick(R.id.meituan_edit_tel)
    void checkTel() {
        // Runs when the phone field is clicked: a valid number is copied into photo, and otherwise
        // a toast warns.
        if (isMobile(telText.getText().toString())) {
            photo = telText.getText().toString();
        } else {
            Toast.makeText(mActivity, getString(R.string.password_first_toast_phone_orderly), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查手机号
     */
    public static boolean isMobile(String mobiles) {
        // Null or empty input returns false. Otherwise the whole string must be 11 digits: a 1,
        // then one of 3 to 9, then nine more. A 10- or 12-digit input fails because matches needs
        // the full string.
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {
            String regex = "[1][3456789]\\d{9}";
            flag = mobiles.matches(regex);
        }
        return flag;
    }

    /**
     * 检查姓名
     */
    private static boolean isName(String name) {
        // Accepts one or more Latin letters or characters in the range u4e00 to u9fa5 and nothing
        // else; spaces, digits and an empty string all fail.
        Pattern pattern = Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5]+$");
        Matcher matcherName = pattern.matcher(name);
        return matcherName.matches();
    }

    /**
     * 移除输入法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard as the form is torn down.
        hideKeyboard(getView());
    }

    public void hideKeyboard(View view) {
        // Acts only when the input method is active; the given view's window token selects the
        // window to hide from.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    //mAddress接收返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, and requestCode is not checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String address = data.getStringExtra("address");
        // A missing coordinate defaults to 0.
        Double latitude = data.getDoubleExtra("latitude", 0.000000);
        Double longitude = data.getDoubleExtra("longitude", 0.000000);
        //转换百度坐标为高德坐标
        double[] doubles = CoordinateConverterGaoDe.bd092GCJ(latitude, longitude);
        // These values are picked up by the next onCreateView and the next submit.
        mAddress = address;
        // Latitude keeps its first 8 digits once the point is removed: 39.915123456 becomes
        // "39915123456" and then "39915123". A string shorter than 8 characters makes substring
        // throw.
        mLatitude = String.valueOf(doubles[0]).replace(".", "");
        mLatitude = mLatitude.substring(0, 8);
        mLongitude = String.valueOf(doubles[1]).replace(".", "");
        // Longitude is cut at the point's index in the unstripped string plus 6, which keeps the
        // integer digits and five decimals. For 116.404123456 the point is at 3, so "116404123456"
        // is cut to 9 characters, "116404123".
        mLongitude = mLongitude.substring(0, String.valueOf(doubles[1]).indexOf('.') + 6);
        Log.d(TAG, "onActivityResult: " + address);
        Log.d(TAG, "onActivityResult: " + latitude + "   " + mLatitude);
        Log.d(TAG, "onActivityResult: " + longitude + "   " + mLongitude);
    }
}
