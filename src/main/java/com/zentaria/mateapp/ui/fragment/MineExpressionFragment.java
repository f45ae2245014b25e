/*
 * Shows the user's expressions in a two-column grid or, when there are none or loading fails, an
 * empty-state panel whose button opens the main activity's mall. onCreateView sets the host's
 * toolbar title, binds views and posts the logged-in user id to fetch the list. The reply is
 * parsed with Gson and handed to MineExpressionAdapter. A comment click copies the item's fields
 * into a Bundle and replaces the frame with ExpressionCommentFragment on the back stack.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineExpressionResult;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineExpressionActivity;
import com.zentaria.mateapp.ui.adapter.MineExpressionAdapter;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineExpressionFragment extends BaseFragment<MineExpressionActivity> {

	@BindView(R.id.mine_expression_next_mall_btn)
	Button mine_expression_next_mall_btn;
	@BindView(R.id.mine_null_expression)
	LinearLayout mine_null_expression;
	@BindView(R.id.expression_recycler_view)
	RecyclerView expression_recycler_view;

	private static final String TAG = MineExpressionFragment.class.getSimpleName();
	private RetrofitUtil retrofitUtil;
	/**
	 * Starts empty and is replaced by the server's list on each successful response.
	 */
	private List<MineExpressionResult.DataBean.EmotionBean> mineExpressionBeanList = new ArrayList<>();
	private Unbinder unbinder;

	/**
	 * Opens MainActivity with "mall" under the JDConstants.AUTHRECEIVE_ACTION key.
	 */
	@OnClick(R.id.mine_expression_next_mall_btn)
	void nextMall() {
		Log.d(TAG, "nextMall: onClick");
		Intent intent = new Intent(mActivity, MainActivity.class);
		intent.putExtra(JDConstants.AUTHRECEIVE_ACTION, "mall");
		startActivity(intent);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_expression, container, false);
		// The toolbar belongs to the host activity, so its title can be set before this fragment's
		// views are bound.
		mActivity.getToolbarTitle().setText(getString(R.string.mine_expression_title));
		unbinder = ButterKnife.bind(this, view);
		retrofitUtil = new RetrofitUtil();
		// The request starts only after binding, because its callback writes to the bound views.
		getMyExpression();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check makes a repeat call harmless. After unbinding, the bound view fields are
		// null, which showEmptyExpression tests for.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	/**
	 * Returns without change if the views were already unbound when a late network callback
	 * arrives.
	 */
	private void showEmptyExpression() {
		if (mine_null_expression == null || expression_recycler_view == null) {
			return;
		}
		mine_null_expression.setVisibility(View.VISIBLE);
		expression_recycler_view.setVisibility(View.GONE);
	}

	/**
	 * Passes seven string fields under fixed keys. setTargetFragment lets the comment screen reach
	 * this fragment, and addToBackStack makes Back return to the grid.
	 */
	public void itemCommentClick(MineExpressionResult.DataBean.EmotionBean emotionBean) {
		Bundle bundle = new Bundle();
		bundle.putString("posttime", emotionBean.getPosttime());
		bundle.putString("price", emotionBean.getPrice());
		bundle.putString("grade", emotionBean.getGrade());
		bundle.putString("name", emotionBean.getName());
		bundle.putString("icon", emotionBean.getIcon());
		bundle.putString("commodityid", emotionBean.getCommodityid());
		bundle.putString("designer", emotionBean.getDesigner());
		ExpressionCommentFragment mFragment = new ExpressionCommentFragment();
		mFragment.setArguments(bundle);
		mFragment.setTargetFragment(this, 0);
		mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mine_expression_frame, mFragment).addToBackStack(null).commit();
	}

	private void getMyExpression() {
		String xlUserId = UserManager.getInstance().getUserId(mActivity);
		// With no network only a toast is shown, and the views stay as laid out.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			JSONObject object = new JSONObject(); // 构造一个json对象数据
			try {
				/*构建表情列表请求参数*/
				object.put("userid", xlUserId);
				String params = String.valueOf(object);
				retrofitUtil.getAppUrl("http://expression-server.example:8890/Interface/")
					.getMineExpression(retrofitUtil.getRequestBody(params))
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(@NonNull Call<ResponseBody> call,
											   @NonNull Response<ResponseBody> response) {
							try {
								String responseString = Objects.requireNonNull(response.body()).string();
								Log.d(TAG, "onResponse: " + responseString);
								MineExpressionResult result = new Gson().fromJson(responseString, MineExpressionResult.class);
								// A null getData() throws here, as does malformed JSON or a
								// missing body; the catch then shows the empty state.
								mineExpressionBeanList = result.getData().getEmotion();//获取表情列表的list
								if (mineExpressionBeanList != null && mineExpressionBeanList.size() != 0) {
									// Two columns, so for example five expressions fill three
									// rows, the last holding one item.
									GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
									expression_recycler_view.setLayoutManager(manager);
									MineExpressionAdapter mMineExpressionAdapter = new MineExpressionAdapter(mineExpressionBeanList, mActivity);
									mMineExpressionAdapter.setOnItemClickListener(new MineExpressionAdapter.OnItemClickListener() {
										@Override
										public void onItemClick(String commodityid) {

										}

										@Override
										public void onCommentClick(MineExpressionResult.DataBean.EmotionBean emotionBean) {
											itemCommentClick(emotionBean);
										}
									});
									expression_recycler_view.setAdapter(mMineExpressionAdapter);
								} else {
									// An empty or missing list shows the empty-state panel in
									// place of the grid.
									mine_null_expression.setVisibility(View.VISIBLE);
									expression_recycler_view.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showEmptyExpression();
							}
						}

						@Override
						public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
							Log.e(TAG, "onFailure: ", t);
							showEmptyExpression();
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
		}

	}


}
