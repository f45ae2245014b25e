/*
 * Shows the details of one app passed in as fragment arguments and lets the user rate it with
 * stars and text, then posts the rating to the server. onCreateView binds the views, reads the
 * user id, fills the header from the arguments through getBundleDate, and keeps the star value in
 * mRating as text. A tap on submit goes to setCommentSubmit, which blocks a zero rating.
 * submitComment then turns mRating into grade, builds a JSON body and sends it asynchronously. The
 * callback shows a toast and, on success, pops this fragment off the back stack.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论页面
 */
public class CommentFragment extends BaseFragment<MineAppInfoActivity> {

    private static final String TAG = "CommentFragment";

    @BindView(R.id.comment_image)
    ImageView comment_image;
    @BindView(R.id.comment_name)
    TextView comment_name;
    @BindView(R.id.comment_grade)
    TextView comment_grade;
    @BindView(R.id.comment_price)
    TextView comment_price;
    @BindView(R.id.comment_category)
    TextView comment_category;
    @BindView(R.id.comment_developer)
    TextView comment_developer;
    @BindView(R.id.comment_posttime)
    TextView comment_posttime;
    @BindView(R.id.comment_star)
    RatingBar comment_star;
    @BindView(R.id.comment_content)
    EditText comment_content;
    @BindView(R.id.comment_submit)
    Button comment_submit;

    /**
     * App id read from the arguments; sent as "appid" with the comment.
     */
    private String mAppId;
    /**
     * Whole-number grade derived from mRating in submitComment, e.g. "4.0" gives "4".
     */
    private String grade;
    /**
     * Current star value as Float.toString text; "0.0" means not yet rated. setCommentSubmit calls
     * equals on it, so it must be set in onCreateView before any click.
     */
    private String mRating;

    /**
     * Read once in onCreateView and sent as "userid".
     */
    private String userId;

    private RetrofitUtil retrofitUtil;

    @OnClick(R.id.comment_submit)
    void setCommentSubmit() {
        // Compares text, not a number: the listener stores Float.toString(rating), so an untouched
        // bar stays at the initial "0.0".
        if (mRating.equals("0.0")) {
            Toast.makeText(mActivity, "请先评分", Toast.LENGTH_SHORT).show();
        } else {
            submitComment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // Binding must come before getBundleDate, which writes into the bound views.
        ButterKnife.bind(this, rootView);

        mActivity.getToolbarTitle().setText("评价");

        retrofitUtil = new RetrofitUtil();
        userId = UserManager.getInstance().getUserId(mActivity);

        getBundleDate();

        //评级
        mRating = "0.0";
        // mRating starts at "0.0" above, and every change to the bar overwrites it, e.g. three
        // stars gives "3.0".
        comment_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "onRatingChanged: " + rating);
                mRating = Float.toString(rating);
            }
        });

        // Resizes the activity window when the soft keyboard opens, instead of panning it.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any soft keyboard left open by the comment box once the view is torn down.
        hideKeyboard(getView());
    }

    /**
     * 接收参数
     */
    private void getBundleDate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Every argument is read as a Serializable and cast to String, so a value of another
            // type throws ClassCastException.
            mAppId = (String) bundle.getSerializable("appid");
            String icon = (String) bundle.getSerializable("icon");
            String name = (String) bundle.getSerializable("name");
            String grade = (String) bundle.getSerializable("grade");
            String price = (String) bundle.getSerializable("price");
            String category = (String) bundle.getSerializable("category");
            String developer = (String) bundle.getSerializable("developer");
            String posttime = (String) bundle.getSerializable("posttime");
            Log.d(TAG, "getBundleDate: " + mAppId);

            // mAppId is already stored at this point, but the views are filled only while the
            // fragment is attached, because getString and Glide.with(this) need a host.
            if (mActivity == null || !isAdded())
                return;

            Log.d(TAG, "getBundleDate: " + icon);

            Glide.with(this).load(icon).into(comment_image);
            comment_name.setText(name);

            // An empty grade shows the no-grade text; otherwise the grade is followed by the grade
            // suffix string, e.g. "4.5" plus comment_grade.
            if (Objects.equals(grade, "")) {
                comment_grade.setText(getString(R.string.comment_no_grade));
            } else {
                String gradetemp = grade + getString(R.string.comment_grade);
                comment_grade.setText(gradetemp);
            }

            // price must be present. "0.00" or "0.0" shows the free label, and any other value,
            // e.g. "1.99", is appended to the price prefix.
            String priceTemp = Objects.requireNonNull(price).equals("0.00") || price.equals("0.0")  //设置价格
                    ? getString(R.string.collection_price_free)
                    : getString(R.string.comment_price) + price;
            comment_price.setText(priceTemp);

            /**
             *应用分类
             * 1: 教育
             * 2: 娱乐
             * 3: 音乐
             * 4: 影片
             * 5: 新闻
             * 6: 生活
             * 7: 旅游餐饮
             * 8: 健康护理
             * 9: 智能问答
             * 10: 购物
             */
            comment_category.setText(getCategory(category));
            //开发者
            String developertemp = getString(R.string.comment_developer) + developer;
            comment_developer.setText(developertemp);
            //评论时间
            String posttimesubstring = !Objects.equals(posttime, "") ? Objects.requireNonNull(posttime).substring(0, 10) : "";
            // The line above keeps the first ten characters of a non-empty posttime, which must
            // then be at least ten long; an empty posttime leaves only the label.
            String posttimetemp = getString(R.string.comment_time) + posttimesubstring;
            comment_posttime.setText(posttimetemp);
        }
    }

    /**
     * Maps the category code text to its label by exact string match, e.g. "7" gives the travel
     * and dining label; any other code, such as "0" or "11", gives the other label. position must
     * not be null, because a switch on a null String throws NullPointerException.
     */
    public String getCategory(String position) {
        String category;
        switch (position) {
            case "1":
                category = "教育";
                break;
            case "2":
                category = "娱乐";
                break;
            case "3":
                category = "音乐";
                break;
            case "4":
                category = "影片";
                break;
            case "5":
                category = "新闻";
                break;
            case "6":
                category = "生活";
                break;
            case "7":
                category = "旅游餐饮";
                break;
            case "8":
                category = "健康护理";
                break;
            case "9":
                category = "智能问答";
                break;
            case "10":
                category = "购物";
                break;
            default:
                category = "其它";
                break;
        }
        return category;
    }

    /**
     * Builds the request from the text box, mRating and the two ids, and sends it only when a
     * network is available; the result arrives later through the callback.
     */
    private void submitComment() {
        String comment = comment_content.getText().toString();
        // An empty comment is replaced with a default text, so a rating can be sent without words.
        if (comment.equals("")) {
            comment = "此用户没有填写评价";
        }
        // Each whole-star value maps to its digit, e.g. "5.0" to "5"; these five cases are the
        // only places that assign grade.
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
        // Without a network, only the toast is shown and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("userid", userId);
                params.put("appid", mAppId);
                params.put("grade", grade);
                params.put("content", comment);
                // String.valueOf calls JSONObject.toString, which gives the compact JSON text
                // wrapped into the request body.
                String content = String.valueOf(params);

                Log.d(TAG, "submitComment: params" + content);

                Call<ResponseBody> call = retrofitUtil.getAppUrl("http://mate-api.example:8890/AppInterface/")
                        .setMineAppComment(retrofitUtil.getRequestBody(content));
                // enqueue returns at once; the outcome comes later through onResponse or
                // onFailure.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A null body throws here. The catch below then shows the failure
                            // toast.
                            String responseData = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: " + responseData);

                            JSONObject jsonObject = new JSONObject(responseData);
                            String info = jsonObject.getString("info");
                            String responseCode = jsonObject.getString("code");

                            // Code "0" alone is not success, because info must also be "success".
                            // Code "3" shows the already-rated toast, and any other code shows
                            // failure.
                            switch (responseCode) {
                                case "0":
                                    if (info.equals("success")) {
                                        Toast.makeText(mActivity, "评价成功", Toast.LENGTH_SHORT).show();
                                        // On success, popping the back stack returns to the
                                        // previous screen.
                                        mActivity.getSupportFragmentManager().popBackStack();
                                    } else {
                                        Toast.makeText(mActivity, "评价失败", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "3":
                                    Toast.makeText(mActivity, "该应用已评价", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(mActivity, "评价失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (Exception e) {
                            // A parse error, a missing info or code field, or a null body all end
                            // in the failure toast.
                            e.printStackTrace();
                            Toast.makeText(mActivity, "评价失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Runs when the request could not complete, e.g. on a network error;
                        // nothing is retried.
                        Toast.makeText(mActivity, "评价失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Catches a JSONException from building params; in that case nothing is sent and
                // no toast appears.
                e.printStackTrace();
            }
        }
    }

    // 获取InputMethodManager，隐藏软键盘
    public void hideKeyboard(View view) {
        // view must be non-null; the keyboard is hidden only when the input method reports itself
        // active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

}
