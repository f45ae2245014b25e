/*
 * A form fragment that collects a delivery address: name, phone, sex, community and floor. The
 * community is picked in a BaiduMapFragment that replaces this one. Its result arrives in
 * onActivityResult, which converts the coordinates and keeps them for the next onCreateView and
 * for the request. Tapping the activity's subtitle checks the fields in a fixed order, and the
 * first failure is shown as a toast. If all checks pass, addAddress gets a server timestamp, posts
 * a MeiTuanAddRequest as JSON, and pops the back stack when the reply's statuscode is "0".
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanAddRequest;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.CoordinateConverterGaoDe;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeiTuanInputAddrFragment extends BaseFragment<MineAppInfoActivity> implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MeiTuanInputAddrFragment";
    @BindView(R.id.meituan_edit_name)
    EditText nameText;
    @BindView(R.id.meituan_edit_tel)
    EditText telText;
    @BindView(R.id.meituan_edit_community)
    TextView communityText;
    @BindView(R.id.meituan_edit_floor)
    EditText floorText;
    @BindView(R.id.meituan_edit_sex_radio)
    RadioGroup radioGroup;

    @BindView(R.id.meituan_edit_community_layout)
    RelativeLayout meituan_edit_community_layout;

    /**
     * photo holds the phone number text, read from telText on submit and on a valid tap in
     * checkTel.
     */
    private String userId, name, photo, community, floor;
    /**
     * mAddress is shown once by onCreateView and then nulled. mLatitude and mLongitude are digit
     * strings with the point removed, read by addAddress.
     */
    private String mAddress, mLatitude, mLongitude;
    /**
     * 1 when the man radio is checked or nothing is checked, 0 for the woman radio.
     */
    private int sex;
    private RetrofitUtil retrofitUtil;
    /**
     * Guards against duplicate submissions. Cleared when a request starts, set again when offline,
     * on failure, on an unreadable reply or on a non-"0" statuscode.
     */
    private boolean isButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meituan_edit, container, false);
        ButterKnife.bind(this, view);

        // Each new view starts with submission allowed, even if a request from an earlier view
        // never answered.
        isButton = true;

        Log.d(TAG, "onCreateView: 重新启动");

        mActivity.getToolbarTitle().setText(getString(R.string.meituan_input_address_title));
        mActivity.getSubTitle().setText(getString(R.string.meituan_edit_subtitle));

        communityText.setSelected(true);
        // The address stored by onActivityResult is applied to one view only, then cleared so a
        // later rebuild does not reset whatever the field then shows.
        if (mAddress != null) {
            communityText.setText(mAddress);
            mAddress = null;

        }

        // Resets to the default, because the change listener fires only when the selection
        // changes.
        sex = 1;
        radioGroup.setOnCheckedChangeListener(this);

        // The subtitle acts as the save button for this screen.
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = nameText.getText().toString();
                photo = telText.getText().toString();
                community = communityText.getText().toString();
                floor = floorText.getText().toString();
                // Only the first failing check shows a toast. For example, an empty name with a
                // bad phone shows only the name message.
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
                    // The flag is cleared before the request so taps that come before the reply
                    // send nothing.
                    if (isButton) {
                        isButton = false;
                        addAddress();
                    }

                }
            }
        });
        return view;
    }

    /**
     * A tap on the phone field updates photo only for a valid number. An empty field shows no
     * toast.
     */
    @OnClick(R.id.meituan_edit_tel)
    void checkTel() {
        if (isMobile(telText.getText().toString())) {
            photo = telText.getText().toString();
        } else if (!TextUtils.isEmpty(telText.getText())) {
            Toast.makeText(mActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.meituan_edit_community_layout)
    void nextMap() {
        // The target fragment with request code 0 is how the map fragment's result reaches
        // onActivityResult here.
        BaiduMapFragment simpleFragment = new BaiduMapFragment();
        simpleFragment.setTargetFragment(this, 0);
        // Because of the back stack entry, going back from the map returns to this form, whose
        // view is then recreated.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mine_app_info_frame, simpleFragment, null)
                .addToBackStack(null).commit();
    }

    /**
     * 新增地址
     */
    private void addAddress() {

        // A new RetrofitUtil is made for each submission; the callbacks below use this instance.
        userId = UserManager.getInstance().getUserId(mActivity);
        retrofitUtil = new RetrofitUtil();
        // With no network no request is sent and isButton is set again.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            isButton = true;
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            // The request is built only when the timestamp arrives, so the user fields are read
            // from the values captured at submit.
            GetTimeStampRequest getTimeStampRequest = new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {

                    MeiTuanAddRequest meiTuanAddRequest = new MeiTuanAddRequest();
                    MeiTuanAddRequest.UserCommunityBean userCommunityBean = new MeiTuanAddRequest.UserCommunityBean();
                    meiTuanAddRequest.setTimestamp(timeStamp);
                    meiTuanAddRequest.setUserId(userId);
                    meiTuanAddRequest.setUserName(name);
                    meiTuanAddRequest.setUserSex(sex);
                    meiTuanAddRequest.setUserTel(photo);
                    userCommunityBean.setText(community);
                    // Removing the point here changes nothing when onActivityResult has already
                    // removed it.
                    userCommunityBean.setLatitude(mLatitude.replace(".", ""));
                    userCommunityBean.setLongitude(mLongitude.replace(".", ""));
                    meiTuanAddRequest.setUserCommunity(userCommunityBean);
                    meiTuanAddRequest.setUserFloor(floor);

                    Gson gson = new Gson();
                    String meiTuanStateRequest = gson.toJson(meiTuanAddRequest);
                    Log.d(TAG, "meiTuanStateRequest =" + meiTuanStateRequest);

                    retrofitUtil.getAppUrl("http://app-server.example:8986/api/").setMeiTuanAdd(retrofitUtil.getRequestBody(meiTuanStateRequest))
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                    try {
                                        // A null body or a non-JSON reply throws here; it is
                                        // logged and isButton is set again.
                                        String result = Objects.requireNonNull(response.body()).string();
                                        Log.d(TAG, "onResponse: " + result);
                                        JSONObject jsonObject = new JSONObject(result);
                                        String statuscode = jsonObject.getString("statuscode");

                                        // On success the form leaves the screen. isButton stays
                                        // false, since this view will not submit again.
                                        if (statuscode.equals("0")) {
                                            mActivity.getSupportFragmentManager().popBackStack();
                                        } else {
                                            isButton = true;
                                        }

                                    } catch (Exception e) {
                                        isButton = true;
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                    isButton = true;
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Reads the group's checked id, which matches checkedId. The default case covers no
        // selection (-1), which falls back to 1.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.meituan_edit_man_radion:
                sex = 1;
                break;
            case R.id.meituan_edit_woman_radion:
                sex = 0;
                break;
            default:
                sex = 1;
        }
    }

    /**
     * 正则验证手机号码
     *
     * @param str 手机号码
     */
    public static boolean isMobile(String str) {
        // Needs exactly 11 digits: a 1, then one of 3 to 9, then nine more. For example,
        // 13812345678 passes and 12812345678 fails.
        if (TextUtils.isEmpty(str))
            return false;
        else
            return str.matches("[1][3456789]\\d{9}");
    }

    /**
     * 正则验证姓名
     */
    private static boolean isName(String name) {
        // Accepts only ASCII letters and CJK characters in the range U+4E00 to U+9FA5, at least
        // one of them. A name with a space, dot or digit fails.
        String regex = "^[A-Za-z\\u4e00-\\u9fa5]+$";
        return Pattern.compile(regex).matcher(name).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the soft keyboard as this view goes away, so it does not stay open over the next
        // screen.
        hideKeyboard(getView());
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active.
        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            //关闭软键盘
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map pick leaves the stored address and coordinates unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String address = data.getStringExtra("address");
        // Missing extras default to 0.0.
        Double latitude = data.getDoubleExtra("latitude", 0.0);
        Double longitude = data.getDoubleExtra("longitude", 0.0);

        // The converted pair comes back as latitude at index 0 and longitude at index 1.
        double[] doubles = CoordinateConverterGaoDe.bd092GCJ(latitude, longitude);
        mAddress = address;
        // The decimal point is dropped. Latitude keeps 8 characters, so 22.543096 becomes
        // "22543096"; longitude keeps its integer digits plus six decimals, so 114.057865 becomes
        // "114057865" and 99.057865 becomes "99057865".
        mLatitude = String.valueOf(doubles[0]).replace(".", "");
        mLatitude = mLatitude.substring(0, 8);
        mLongitude = String.valueOf(doubles[1]).replace(".", "");
        mLongitude = mLongitude.substring(0, String.valueOf(doubles[1]).indexOf('.') + 6);
        // These logs show the coordinates as received, before conversion.
        Log.d(TAG, "onActivityResult: " + address);
        Log.d(TAG, "onActivityResult: " + latitude);
        Log.d(TAG, "onActivityResult: " + longitude);

    }
}
