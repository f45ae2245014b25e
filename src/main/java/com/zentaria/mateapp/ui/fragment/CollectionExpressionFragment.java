/*
 * Fetches the signed-in user's collected expressions from a remote service and shows them in a
 * two-column grid, or shows an empty panel whose button opens MainActivity with a "mall" extra.
 * onCreateView and onResume both call getMyCollectionExpression, so a first display sends the
 * request twice. The request posts a JSON object holding the user id, and Gson parses the reply
 * into MineCollectionExpressionResult. A fresh adapter is built from the parsed list, and tapping
 * an item opens DetailExpressionActivity with that item's id. A parse error, a null body or a
 * network failure goes to showLoadFailure.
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

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineCollectionExpressionResult;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.mall.DetailExpressionActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineCollectionActivity;
import com.zentaria.mateapp.ui.adapter.CollectionExpressionAdapter;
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

public class CollectionExpressionFragment extends BaseFragment<MineCollectionActivity>{
    private static final String TAG = CollectionExpressionFragment.class.getSimpleName();
    @BindView(R.id.collection_null_expression)
    LinearLayout collection_null_expression;
    @BindView(R.id.collection_expression_next_mall_btn)
    Button next_mall_btn;
    @BindView(R.id.collection_expression_recycler_view)
    RecyclerView collection_expression_recycler_view;
    private RetrofitUtil retrofitUtil;
    /**
     * Each reply replaces this list with getCollection_emotion's result. The adapter is built on
     * that result, so it shares the object with this field.
     */
    private List<MineCollectionExpressionResult.CollectionEmotionBean> mExpressionBeanList=new ArrayList<>();

    @OnClick(R.id.collection_expression_next_mall_btn)
    void nextMall() {
        Log.d(TAG, "nextMall: onClick");
        // Passes "mall" under the JDConstants.AUTHRECEIVE_ACTION key.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(JDConstants.AUTHRECEIVE_ACTION, "mall");
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_expression, container, false);
        ButterKnife.bind(this, view);
        // getMyCollectionExpression builds its request from this object, so the object is created
        // before the first call.
        retrofitUtil = new RetrofitUtil();
        getMyCollectionExpression();
        return view;
    }
    /**
     * The adapter's listener calls this; the id reaches DetailExpressionActivity under the
     * "emotionid" key.
     */
    public void viewClick(String emotionId) {
        Log.d(TAG, "viewClick: commodityId" + emotionId);
        Intent intent = new Intent(mActivity, DetailExpressionActivity.class);
        intent.putExtra("emotionid", emotionId);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        getMyCollectionExpression();
    }

    /**
     * Without a reported network this only shows a toast and leaves the current grid and panel
     * alone. Otherwise it clears the list and posts {"userid": id} to getMineCollectionExpression.
     * On Android, Retrofit delivers the callback on the main thread, where views can be changed.
     */
    private void getMyCollectionExpression() {
        String userId = UserManager.getInstance().getUserId(mActivity);
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            if (mExpressionBeanList != null) {
                // This clears the data of the adapter from the last good reply, because that
                // adapter holds the same list object. The grid shows the change only after
                // notifyDataSetChanged or a new adapter.
                mExpressionBeanList.clear();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Any exception while building or sending the request is caught at the end and
                // only printed; no message is shown.
                jsonObject.put("userid", userId);

                String jsonParams = String.valueOf(jsonObject);
                retrofitUtil.getAppUrl("http://collection.example:8890/Interface/").getMineCollectionExpression(retrofitUtil.getRequestBody(jsonParams)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A null body throws here, and the catch below shows the empty panel
                            // and a message.
                            String string = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: " + string);
                            Gson gson = new Gson();

                            MineCollectionExpressionResult mineCollectionExpressionResult = gson.fromJson(string, MineCollectionExpressionResult.class);
                            // After a null result the field stays null, so the clear before the
                            // next request is skipped.
                            mExpressionBeanList = mineCollectionExpressionResult.getCollection_emotion();
                            if (mExpressionBeanList != null&&mExpressionBeanList.size()!=0) {
                                // Example: 3 expressions fill two rows, one full and one holding a
                                // single cell.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
                                collection_expression_recycler_view.setLayoutManager(gridLayoutManager);
                                // A new adapter is built for each non-empty reply instead of
                                // updating the one already set.
                                CollectionExpressionAdapter collectionExpressionAdapter = new CollectionExpressionAdapter(mExpressionBeanList, mActivity);
                                collectionExpressionAdapter.setOnItemClickListener(new CollectionExpressionAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String emotionId) {
                                        viewClick(emotionId);
                                    }
                                });
                                collection_expression_recycler_view.setAdapter(collectionExpressionAdapter);
                                collection_null_expression.setVisibility(View.GONE);
                            } else {
                                if (mExpressionBeanList != null) {
                                    // An empty list is cleared again here; this changes nothing
                                    // visible, and any earlier adapter stays set on the grid.
                                    mExpressionBeanList.clear();
                                }
                                collection_null_expression.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLoadFailure();
                        }
                    }

                    // A network failure shows the empty panel and a message.
                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        showLoadFailure();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the list as it now stands, the empty panel and a network message. */
    private void showLoadFailure() {
        // There is no adapter to refresh until a first non-empty reply has set one.
        if (collection_expression_recycler_view.getAdapter() != null) {
            collection_expression_recycler_view.getAdapter().notifyDataSetChanged();
        }
        collection_null_expression.setVisibility(View.VISIBLE);
        // This is the same text used when no network is reported before sending.
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }
}
