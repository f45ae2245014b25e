/*
 * Comment screen inside MineToneActivity for one item. It reads the item's details from the
 * fragment arguments and shows them beside a star rating bar and a text box. The rating bar
 * listener keeps the latest rating as text in mRating. A click on submit checks that a rating was
 * chosen; submitComment then maps the rating to a whole-number grade, builds a JSON body with the
 * user id and item id, and sends it with an inline Retrofit callback. A successful reply pops this
 * fragment off the back stack, and the soft keyboard is hidden when the view is destroyed.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.ui.activity.MineToneActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToneCommentFragment extends BaseFragment<MineToneActivity> {
    private static final String TAG = ToneCommentFragment.class.getSimpleName();
    @BindView(R.id.tone_comment_image)
    ImageView tone_comment_image;
    @BindView(R.id.tone_comment_name)
    TextView tone_comment_name;
    @BindView(R.id.tone_comment_grade)
    TextView tone_comment_grade;
    @BindView(R.id.tone_comment_price)
    TextView tone_comment_price;
    @BindView(R.id.tone_comment_purchase)
    TextView tone_comment_purchase;
    @BindView(R.id.tone_comment_star)
    RatingBar tone_comment_star;
    @BindView(R.id.tone_comment_content)
    EditText tone_comment_content;
    @BindView(R.id.tone_comment_submit)
    Button tone_comment_submit;
    /**
     * Latest rating in Float.toString form, such as "3.0"; "0.0" means no star is chosen and
     * blocks submission.
     */
    private String mRating;
    /**
     * Read from UserManager in onCreateView and sent as "userid".
     */
    private String userId;
    /**
     * Item id from the "commodityid" argument, sent as "appid".
     */
    private String mCommodityId;
    /**
     * Grade sent to the server; only submitComment assigns it, from mRating.
     */
    private String grade;
    private RetrofitUtil retrofitUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tone_comment, container, false);
        // Views must be bound before getBundleDate, which writes into them.
        ButterKnife.bind(this, rootView);
        mActivity.getToolbarTitle().setText(getString(R.string.expression_comment_title));
        retrofitUtil = new RetrofitUtil();
        UserManager userManager = UserManager.getInstance();
        userId = userManager.getUserId(mActivity);
        getBundleDate();
        // Reset to "0.0" each time the view is created, so every new view starts with no rating.
        mRating = "0.0";
        tone_comment_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "onRatingChanged: " + rating);
                // Float.toString(4.0f) gives "4.0", the form that setCommentSubmit and
                // submitComment compare against.
                mRating = Float.toString(rating);
            }
        });
        return rootView;
    }


    @OnClick(R.id.tone_comment_submit)
    void setCommentSubmit() {
        // With zero stars a prompt is shown instead of sending anything.
        if (mRating.equals("0.0")) {
            Toast.makeText(mActivity, getString(R.string.expression_comment_toast_please), Toast.LENGTH_SHORT).show();
        } else {
            submitComment();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard that the comment box may have opened when the fragment's view goes
        // away.
        hideKeyboard(getView());
    }

    private void getBundleDate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int purchase = bundle.getInt("purchases");
            String price = bundle.getString("price");
            // This local grade is separate from the field of the same name.
            String grade = bundle.getString("grade");
            String icon = bundle.getString("icon");
            String name = bundle.getString("name");
            mCommodityId = bundle.getString("commodityid");
            // Views are filled only while the fragment is attached to its activity, since
            // getString and Glide.with(this) depend on it.
            if (mActivity != null && isAdded()) {
                Glide.with(this).load(icon).into(tone_comment_image);
                tone_comment_name.setText(name);
                // An empty grade shows the no-grade text. Otherwise the score suffix is appended,
                // so "4.5" becomes "4.5" followed by that suffix.
                if(Objects.equals(grade, "")){
                    tone_comment_grade.setText(getString(R.string.comment_no_grade));
                }else{
                    grade += getString(R.string.collection_count_score);
                    tone_comment_grade.setText(grade);
                }
                // The price argument must be present, or requireNonNull throws. "0.00" or "0.0"
                // shows the free text; any other value gets a yen sign, so "6.00" shows as
                // "¥6.00".
                if (Objects.requireNonNull(price).equals("0.00") || price.equals("0.0")) {
                    price = getString(R.string.collection_price_free);
                } else {
                    price = "¥" + price;
                }
                // A missing "purchases" key reads as 0, which gives "0" followed by the people
                // suffix.
                String purchases = purchase + getString(R.string.collection_count_people);
                tone_comment_price.setText(price);
                tone_comment_purchase.setText(purchases);
            }
        }
    }

    private void submitComment() {
        String content = tone_comment_content.getText().toString();
        // An empty comment is replaced by a default text resource before sending.
        if (content.equals("")) {
            content = getString(R.string.tone_comment_none);
        }
        // Whole-star ratings map to grades "1" to "5"; for example "4.0" becomes "4".
        switch (mRating) {
            case "1.0":
                grade = "1";
                break;
            case "2.0":
                grade = "2";
                break;
            case "3.0":
                grade = "3";
                break;
            case "4.0":
                grade = "4";
                break;
            case "5.0":
                grade = "5";
                break;
            default:
                break;
        }
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", userId);
                jsonObject.put("appid", mCommodityId);
                jsonObject.put("grade", grade);
                jsonObject.put("content", content);
                String params;
                params = String.valueOf(jsonObject);
                Log.d(TAG, "submitComment: params" + params);
                // The reply is handled by this inline callback, not by an INet implementation.
                retrofitUtil.getAppUrl("http://mate-server.example:8890/XiaoLeInterface/")
                        .setMineAppComment(retrofitUtil.getRequestBody(params)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            String result = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: " + result);
                            JSONObject resObj = new JSONObject(result);
                            String info = resObj.getString("info");
                            // Success is judged only by the "info" field being "success", and a
                            // success pops this fragment off the activity's back stack.
                            if (info.equals("success")) {
                                Toast.makeText(mActivity, getString(R.string.expression_comment_toast_success), Toast.LENGTH_SHORT).show();
                                mActivity.getSupportFragmentManager().popBackStack();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // getString needs an attached fragment, so the failure toast is
                            // skipped once the fragment has been detached.
                            if (isAdded()) {
                                Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 隐藏输入法
     *
     * @param view 获取焦点组件
     */
    public void hideKeyboard(View view) {
        // The input method manager is asked to hide the keyboard for the view's window only while
        // an input method is active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
