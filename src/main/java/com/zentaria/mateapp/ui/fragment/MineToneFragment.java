/*
 * Fetches the current user's tones from a remote service and lists them, or shows an empty-state
 * panel when there are none. onCreateView sets the host's toolbar title, binds the views, creates
 * the RetrofitUtil and starts getMyTone. The list itself is filled later, in the asynchronous
 * callback. Tapping an item's comment action goes through the adapter listener to
 * itemCommentClick, which swaps in a ToneCommentFragment with that tone's details. The mall button
 * hands off to MainActivity.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineToneResult;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineToneActivity;
import com.zentaria.mateapp.ui.adapter.MineToneAdapter;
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

public class MineToneFragment extends BaseFragment<MineToneActivity> {
    private static final String TAG = "MineToneFragment";
    @BindView(R.id.fragment_mine_tone_recycler_view)
    RecyclerView tone_recycler_view;
    private MineToneAdapter mineToneAdapter;
    private RetrofitUtil retrofitUtil;
    /**
     * Starts as an empty list and is replaced by the server's list on each successful response.
     * The adapter is built on that same list.
     */
    private List<MineToneResult.ToneBean> mToneBeanList;
    @BindView(R.id.mine_tone_next_mall_btn)
    Button mine_tone_next_mall_btn;
    @BindView(R.id.mine_null_tone)
    LinearLayout mine_null_tone;

    public MineToneFragment() {
        mToneBeanList = new ArrayList<>();
    }

    @OnClick({R.id.mine_tone_next_mall_btn})
    void nextMall() {
        Log.d(TAG, "nextMall: onClick");
        // Launches MainActivity with the string "mall" stored under the
        // JDConstants.AUTHRECEIVE_ACTION key.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(JDConstants.AUTHRECEIVE_ACTION, "mall");
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_tone, container, false);
        // Sets the title in the host MineToneActivity's toolbar, so this fragment relies on that
        // host providing getToolbarTitle.
        mActivity.getToolbarTitle().setText(getString(R.string.mine_tone_title));
        ButterKnife.bind(this, view);
        // retrofitUtil must exist before getMyTone runs, because getMyTone uses it to build and
        // send the request.
        retrofitUtil = new RetrofitUtil();
        getMyTone();
        return view;
    }

    public void itemCommentClick(MineToneResult.ToneBean toneBean) {
        // Copies the tapped tone's fields into the arguments under fixed keys such as "price" and
        // "commodityid". Anything reading these arguments must use the same key names.
        int Purchases = toneBean.getPurchases();
        String Price = toneBean.getPrice();
        String Grade = toneBean.getGrade();
        String iconUrl = toneBean.getIcon();
        String ToneName = toneBean.getName();
        String ToneId = toneBean.getCommodityid();
        Bundle bundle = new Bundle();
        bundle.putInt("purchases", Purchases);
        bundle.putString("price", Price);
        bundle.putString("grade", Grade);
        bundle.putString("icon", iconUrl);
        bundle.putString("name", ToneName);
        bundle.putString("commodityid", ToneId);
        ToneCommentFragment toneCommentFragment = new ToneCommentFragment();
        toneCommentFragment.setArguments(bundle);
        // Setting this fragment as the target, with request code 0, links the comment screen back
        // to the list that opened it.
        toneCommentFragment.setTargetFragment(MineToneFragment.this, 0);
        // The comment fragment replaces the content of mine_tone_frame and is added to the back
        // stack, so pressing Back returns to the tone list.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mine_tone_frame, toneCommentFragment).addToBackStack(null).commit();
    }

    private void getMyTone() {
        String strUserId = UserManager.getInstance().getUserId(mActivity);
        // With no network, a toast is shown and no request is sent. The list stays empty and the
        // empty-state panel stays as it was.
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject toneJson = new JSONObject();
            try {
                // The request body is a JSON object with a single key, for example
                // {"userid":"42"}.
                toneJson.put("userid", strUserId);
                String strJson = String.valueOf(toneJson);
                // enqueue sends the call off the main thread. Retrofit on Android delivers these
                // callbacks on the main thread, which is why they can change views directly.
                retrofitUtil.getAppUrl("http://dh.robot-service.example:8890/RobotInterface/").getMineTone(retrofitUtil.getRequestBody(strJson)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // Retrofit gives no body for non-2xx responses, so requireNonNull
                            // throws in that case. The catch below then shows the network toast.
                            String body = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: " + body);
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, so getTone would throw and end
                            // up in the same catch.
                            MineToneResult mypictureResult = gson.fromJson(body, MineToneResult.class);
                            mToneBeanList = mypictureResult.getTone();
                            // A missing tone array and an empty one are handled the same way: the
                            // empty-state panel is shown and the list is hidden.
                            if (mToneBeanList == null || mToneBeanList.size() == 0) {
                                mine_null_tone.setVisibility(View.VISIBLE);
                                tone_recycler_view.setVisibility(View.GONE);
                            } else {
                                LinearLayoutManager toneLinearLayoutManager = new LinearLayoutManager(mActivity);
                                tone_recycler_view.setLayoutManager(toneLinearLayoutManager);
                                mineToneAdapter = new MineToneAdapter(mToneBeanList, mActivity);
                                // Only the comment action does anything, and it routes to
                                // itemCommentClick.
                                mineToneAdapter.setOnItemClickListener(new MineToneAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String view) {

                                    }

                                    @Override
                                    public void onCommentClick(MineToneResult.ToneBean toneBean) {
                                        itemCommentClick(toneBean);
                                    }
                                });
                                tone_recycler_view.setAdapter(mineToneAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, R.string.network_instability, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Called for transport failures such as no connection or a timeout. Server
                        // error codes do not come here; they arrive in onResponse.
                        Log.e(TAG, "onFailure: ", t);
                        Toast.makeText(mActivity, R.string.network_instability, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // JSONObject.put declares JSONException. Here it is only logged, and no toast is
                // shown.
                e.printStackTrace();
            }
        }
    }
}
