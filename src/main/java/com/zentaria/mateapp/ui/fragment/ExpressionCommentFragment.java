/*
 * Shows a commodity's details passed in as fragment arguments and lets the user rate it with stars
 * and a written comment, then posts the result to a remote comment service. onCreateView binds the
 * views, reads the user id and fills the header from the arguments. It then resets mRating to
 * "0.0", and a RatingBar listener keeps mRating in step with the stars. The submit click refuses a
 * zero rating and otherwise calls submitComment. submitComment turns the rating text into a grade
 * digit, builds a JSON body and enqueues an asynchronous Retrofit call; its callback shows a toast
 * with the outcome and pops the back stack on success.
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
import com.zentaria.mateapp.ui.activity.MineExpressionActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the host activity through mActivity for the toolbar title and for the fragment manager
 * used to leave this screen.
 */
public class ExpressionCommentFragment extends BaseFragment<MineExpressionActivity> {

    private static final String TAG = ExpressionCommentFragment.class.getSimpleName();
    @BindView(R.id.expression_comment_image)
    ImageView comment_image;
    @BindView(R.id.expression_comment_name)
    TextView comment_name;
    @BindView(R.id.expression_comment_grade)
    TextView comment_grade;
    @BindView(R.id.expression_comment_price)
    TextView comment_price;
    @BindView(R.id.expression_comment_developer)
    TextView comment_developer;
    @BindView(R.id.expression_comment_posttime)
    TextView comment_posttime;
    @BindView(R.id.expression_comment_star)
    RatingBar comment_star;
    @BindView(R.id.expression_comment_content)
    EditText comment_content;
    @BindView(R.id.expression_comment_submit)
    Button comment_submit;
    /**
     * Created anew in each onCreateView and used only by submitComment.
     */
    private RetrofitUtil retrofitUtil;

    /**
     * Read once per view creation from UserManager and sent as "userid".
     */
    private String userId;
    /**
     * Current star value as Float.toString text, for example 3 stars gives "3.0". "0.0" means no
     * rating yet, and both the submit handler and submitComment compare this field as a string.
     */
    private String mRating;
    /**
     * Taken from the "commodityid" argument and sent as "appid"; it is set even when the fragment
     * is not attached.
     */
    private String mCommodityId;
    /**
     * Grade digit "1" to "5" set by submitComment. It keeps its previous value (null at first)
     * when mRating matches none of the whole-star cases. It is separate from the local grade used
     * for display in getBundleDate.
     */
    private String grade;

    /**
     * Blocks submission while the bar reads zero, whether no star was ever set or the bar was
     * moved back to zero; any other value goes on to submitComment.
     */
    @OnClick(R.id.expression_comment_submit)
    void setCommentSubmit() {
        if (mRating.equals("0.0")) {
            Toast.makeText(mActivity,getString(R.string.expression_comment_toast_please),Toast.LENGTH_SHORT).show();
        } else {
            submitComment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expression_comment, container, false);
        ButterKnife.bind(this, view);
        mActivity.getToolbarTitle().setText(getString(R.string.expression_comment_title));
        retrofitUtil = new RetrofitUtil();
        userId = UserManager.getInstance().getUserId(mActivity);
        // Must run after ButterKnife.bind, because getBundleDate writes straight into the bound
        // views.
        getBundleDate();
        // Reset on every view creation, so a recreated view starts unrated.
        mRating = "0.0";
        // The listener ignores fromUser, so programmatic changes update mRating as well; 4 stars
        // gives "4.0".
        comment_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "onRatingChanged: " + rating);
                mRating = Float.toString(rating);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any soft keyboard the comment field opened, using the root view's window token;
        // getView must still return the view at this point.
        hideKeyboard(getView());
    }

    /**
     * Fills the header views from the "name", "icon", "grade", "price", "designer" and "posttime"
     * arguments. It does nothing when there are no arguments, and it skips the view updates when
     * the fragment is not attached.
     */
    private void getBundleDate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String posttime = bundle.getString("posttime");
            String price = bundle.getString("price");
            String grade = bundle.getString("grade");
            String name = bundle.getString("name");
            String icon = bundle.getString("icon");
            mCommodityId = bundle.getString("commodityid");
            String designer = bundle.getString("designer");
            String priceT, designerT, posttimeT, gradeT;
            if (mActivity != null && isAdded()) {
                Glide.with(this).load(icon).into(comment_image);
                comment_name.setText(name);
                // An empty grade shows the no-grade text; a grade such as "4.5" is shown followed
                // by the grade suffix string.
                if (Objects.equals(grade, "")) {
                    comment_grade.setText(getString(R.string.comment_no_grade));
                } else {
                    gradeT = grade + getString(R.string.comment_grade);
                    comment_grade.setText(gradeT);
                }
                // "0.00" or "0.0" shows the free label, while "6.00" shows the price prefix
                // followed by "6.00". requireNonNull throws when the arguments have no "price".
                priceT = (Objects.requireNonNull(price).equals("0.00") || price.equals("0.0")) ? getString(R.string.collection_price_free) : getString(R.string.comment_price) + price;
                designerT = getString(R.string.comment_designer) + designer;
                posttimeT = getString(R.string.comment_time) + posttime;
                comment_price.setText(priceT);
                comment_developer.setText(designerT);
                comment_posttime.setText(posttimeT);
            }
        }
    }

    /**
     * Builds and sends the comment request; it is reached only from the submit click after the
     * non-zero rating check.
     */
    private void submitComment() {
        String content = comment_content.getText().toString();
        // An empty comment is replaced with a fixed default text, so the request always carries
        // content.
        if (content.equals("")) {
            content = "此用户没有填写评价";
        }
        // Only whole-star values are matched, for example "3.0" becomes "3"; a half-star value
        // such as "2.5" leaves grade unchanged.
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
        }
        // When offline, only a toast is shown and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", userId);
                jsonObject.put("appid", mCommodityId);
                jsonObject.put("grade", grade);
                jsonObject.put("content", content);
                String params = String.valueOf(jsonObject);
                Log.d(TAG, "submitComment: params" + params);
                // The call runs asynchronously, and its callbacks may arrive after the fragment
                // has been detached; the failure paths therefore check isAdded before calling
                // getString.
                retrofitUtil.getAppUrl("http://dh.mateapp.example:8890/AppInterface/")
                        .setMineAppComment(retrofitUtil.getRequestBody(params))
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                try {
                                    // Retrofit gives a null body for unsuccessful HTTP responses;
                                    // requireNonNull then throws, and the catch below shows the
                                    // failure toast.
                                    String res = Objects.requireNonNull(response.body()).string();
                                    Log.d(TAG, "onResponse: " + res);
                                    JSONObject json = new JSONObject(res);
                                    String info = json.getString("info");
                                    // Only an "info" value of exactly "success" counts. Popping
                                    // the back stack removes this screen, and any other value,
                                    // such as "fail", only shows a toast.
                                    if (info.equals("success")) {
                                        Toast.makeText(mActivity, getString(R.string.expression_comment_toast_success), Toast.LENGTH_SHORT).show();
                                        mActivity.getSupportFragmentManager().popBackStack();
                                    } else {
                                        Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (isAdded()) {
                                        Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                if (isAdded()) {
                                    Toast.makeText(mActivity, getString(R.string.expression_comment_toast_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building the JSON body end up here, and the submission
                // is dropped without a toast.
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the InputMethodManager from the view's context and hides the keyboard only while
     * isActive reports an active input method; view must not be null.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
