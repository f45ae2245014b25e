/*
 * Fetches the signed-in user's collected apps from a remote service and shows them in a two-column
 * grid, or shows an empty panel whose button opens MainActivity with a "mall" extra. onCreateView
 * and onResume both call getMyCollectionApp, so a first display sends the request twice. Each
 * request posts a JSON object holding the user id, and Gson parses the reply into
 * MineCollectionAppResult. A fresh adapter is built from the parsed list, and tapping an item
 * opens DetailActivity with that app's id. A parse error, a null body or a network failure goes to
 * showLoadFailure.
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
import com.zentaria.mateapp.bean.http.response.MineCollectionAppResult;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.mall.DetailActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineCollectionActivity;
import com.zentaria.mateapp.ui.adapter.CollectionApplicationAdapter;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionApplicationFragment extends BaseFragment<MineCollectionActivity> {
    private static final String TAG = CollectionApplicationFragment.class.getSimpleName();
    @BindView(R.id.collection_null_app)
    LinearLayout collection_null_app;
    @BindView(R.id.collection_app_next_mall_btn)
    Button next_mall_btn;
    @BindView(R.id.collection_application_recycler_view)
    RecyclerView collection_application_recycler_view;
    private RetrofitUtil retrofitUtil;
    /**
     * Each reply replaces this list with the one it parsed, so the adapter built in onResponse
     * holds that new list and not this initial empty one.
     */
    private List<MineCollectionAppResult.CollectionAppBean> mAppBeanList=new ArrayList<>();

    @OnClick(R.id.collection_app_next_mall_btn)
    void nextMall() {
        Log.d(TAG, "nextMall: onClick");
        // Passes "mall" under the JDConstants.AUTHRECEIVE_ACTION key.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(JDConstants.AUTHRECEIVE_ACTION, "mall");
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_application, container, false);
        ButterKnife.bind(this, view);
        // The request is built from this object, so it must exist before getMyCollectionApp runs;
        // each new view gets its own instance.
        retrofitUtil = new RetrofitUtil();
        getMyCollectionApp();
        return view;
    }
    /**
     * The adapter's click listener calls this; the id reaches DetailActivity under the "appid"
     * key.
     */
    public void viewClick(String appId) {
        Log.d(TAG, "viewClick: appId" + appId);
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("appid", appId);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        getMyCollectionApp();
    }

    /**
     * Without a reported network this only shows a toast and leaves the grid and panel as they
     * were. Otherwise it clears the list and posts {"userid": id} to getMineCollectionApp. On
     * Android, Retrofit runs the callback on the main thread, so the callback may touch views.
     */
    private void getMyCollectionApp() {
        String userId = UserManager.getInstance().getUserId(mActivity);
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            if (mAppBeanList != null) {
                // The adapter from the last good reply holds this same list object, so clearing it
                // also empties that adapter's data. The grid only shows this once something calls
                // notifyDataSetChanged or sets a new adapter.
                mAppBeanList.clear();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // If put throws, the catch below only prints the error, so no request is sent and
                // no message is shown.
                jsonObject.put("userid", userId);

            String jsonParams = String.valueOf(jsonObject);
            retrofitUtil.getAppUrl("http://collection.example:8890/Interface/").getMineCollectionApp(retrofitUtil.getRequestBody(jsonParams)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A null body throws here, and the catch below shows the empty panel and
                        // a message.
                        String string = Objects.requireNonNull(response.body()).string();
                        Log.d(TAG, "onResponse: " + string);
                        Gson gson = new Gson();

                        MineCollectionAppResult mineCollectionAppResult = gson.fromJson(string, MineCollectionAppResult.class);
                        // If the parsed list is null or empty, the empty panel is shown and any
                        // earlier adapter stays set on the grid.
                        mAppBeanList = mineCollectionAppResult.getCollection_app();
                        if (mAppBeanList != null&&mAppBeanList.size()!=0) {
                            // Example: 5 collected apps fill three rows, and the last row holds
                            // one cell.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
                            collection_application_recycler_view.setLayoutManager(gridLayoutManager);
                            // A new adapter is built for every non-empty reply; the old one is not
                            // updated.
                            CollectionApplicationAdapter collectionApplicationAdapter = new CollectionApplicationAdapter(mAppBeanList,mActivity);
                            collectionApplicationAdapter.setOnItemClickListener(new CollectionApplicationAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(String appId) {
                                    viewClick(appId);
                                }
                            });
                            collection_application_recycler_view.setAdapter(collectionApplicationAdapter);
                            collection_null_app.setVisibility(View.GONE);
                        } else {
                            collection_null_app.setVisibility(View.VISIBLE);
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
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the list as it now stands, the empty panel and a network message. */
    private void showLoadFailure() {
        // getAdapter returns null until a first non-empty reply, so there is nothing to refresh
        // before that.
        if (collection_application_recycler_view.getAdapter() != null) {
            collection_application_recycler_view.getAdapter().notifyDataSetChanged();
        }
        collection_null_app.setVisibility(View.VISIBLE);
        // This is the same message shown when no network is reported before sending.
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }
}
