/*
 * Shows a list of entries tied to the account on display in the host MineDeviceManagerActivity:
 * remark, nickname, type and icon, plus user id and MAC address in the owner's view. The list is
 * fetched from a server, and the owner can unbind other entries. onAttach reads the logged-in user
 * and the displayed account. onCreateView then picks one of two loaders: initListview fills the
 * swipe-to-delete list when both user ids match, and initLV fills a plain list otherwise. Each
 * load first obtains a server timestamp, then posts a JSON request through Retrofit and parses the
 * reply into the data list that the adapter shares. A deletion removes the row at once and
 * remembers it in mRemovedItem and mRemovedPosition, and cancelBind puts it back through
 * restoreRemoved if the server refuses or the call fails.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.DeleteBindRequest;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.bean.http.response.WarrantyResponse;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.ui.adapter.MineWarrantyAdapter;
import com.zentaria.mateapp.ui.view.SideslipListView;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailWarrantyFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; it serves as the Context for network checks, user lookups
     * and the adapter, and as the target of back navigation.
     */
    private MineDeviceManagerActivity mActivity;

    /**
     * Filled by ButterKnife in onCreateView. Both lists sit in the same layout, but only one of
     * them gets an adapter, depending on which loader runs.
     */
    @BindView(R.id.warranty_detail_toolbar)
    Toolbar toolbar;
    @BindView(R.id.mine_bind_listview)
    SideslipListView listView;
    @BindView(R.id.listView_bind)
    ListView lv;
    /**
     * Hint text, made visible only in the owner's view by initListview.
     */
    @BindView(R.id.tips_show)
    TextView tips;
    /**
     * Adapter over data. Both loaders build it with the same list reference, so rows change by
     * editing data and then calling notifyDataSetChanged.
     */
    private MineWarrantyAdapter managerXLAdater;
    private static final String TAG = "DetailWarrantyFragment";
    /**
     * Rows in display order. The positions that the swipe list reports on item clicks index
     * straight into this list.
     */
    private ArrayList<WarrantyResponse> data;
    /**
     * Logged-in user id, compared against the displayed account to choose a loader and against
     * each row to decide what may be deleted.
     */
    private String mUserId = "";
    /**
     * Account currently displayed; onCreateView dereferences it, so UserManager must have returned
     * an account by then.
     */
    private AccountInfoTable mXlInfo = null;
    /**
     * Single-slot undo for the last deleted row. A second deletion before the first server reply
     * overwrites it, so only the latest removal can be restored.
     */
    private WarrantyResponse mRemovedItem = null;
    private int mRemovedPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        mActivity = (MineDeviceManagerActivity) context;
        // Both values are read once per attach and reused by every load and every delete check
        // after that.
        mUserId = UserManager.getInstance().getUserId(mActivity);
        mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mine_bind_list, container, false);
        // Must come before setTitle and the loaders, which all touch bound views.
        ButterKnife.bind(this,view);

        setTitle();

        // The owner of the displayed account gets the editable list and anyone else a read-only
        // one. For example, user A viewing A's account takes initListview, while A viewing B's
        // account takes initLV.
        if(mXlInfo.getUserId().equals(mUserId)){
            initListview();
        }else {
            initLV();
        }
        Log.d(TAG, "onCreateView:  mXlInfo userid = " + mXlInfo.getUserId());
        Log.d(TAG, "onCreateView: LoginResponses userId =" + mUserId);

        return view;
    }

    /**
     * Read-only load into lv: each row gets remark, nickname, type and icon, with no delete
     * handling attached.
     */
    private void initLV() {
        // A fresh list goes to the adapter before the request, so the list shows empty until the
        // reply arrives.
        data = new ArrayList<>();

        managerXLAdater = new MineWarrantyAdapter(data, mActivity);

        lv.setAdapter(managerXLAdater);

        String userid = mXlInfo.getUserId();


        Log.d(TAG, "userid = " + userid);
        // With no network the request is skipped and the list stays empty; nothing retries it
        // later.
        if(! NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(getActivity(), getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }else {
            // The request body needs a server timestamp, so the Retrofit call is built only inside
            // this callback.
            new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timestamp) {
                    Log.d(TAG, "timestamp = " + timestamp);
                    Gson gson = new Gson();

                    WarrantyRequest request = new WarrantyRequest();
                    request.setUserid(userid);
                    request.setTimestamp(timestamp);

                    String json = gson.toJson(request);
                    Log.d(TAG, json);

                    RetrofitUtil util = new RetrofitUtil();
                    Call<ResponseBody> call = util.getAppUrl("http://api.example:8986/Qmate/").warrantyList(util.getRequestBody(json));
                    // Retrofit on Android delivers these callbacks on the main thread, which is
                    // why data and the adapter can be changed here.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                // A non-2xx response has a null body, and requireNonNull turns
                                // that into an exception that lands in the catch below.
                                String json = Objects.requireNonNull(response.body()).string();

                                Log.d(TAG, "获取绑定或授权的晓乐 result = " + json);

                                JSONObject object = new JSONObject(json);
                                // getString and getJSONArray throw JSONException for missing keys,
                                // and the catch only prints such failures without telling the
                                // user.
                                String statuscode = object.getString("statuscode");
                                String statusinfo = object.getString("statusinfo");

                                Log.d(TAG, "statuscode = " + statuscode);
                                JSONArray array = object.getJSONArray("statusdata");
                                Log.d(TAG, "length = " + array.length());

                                // The status is compared as a string: only "0" counts as success,
                                // and any other value shows the server's statusinfo text.
                                if(statuscode.equals("0")){

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        WarrantyResponse warrantyResponse = new WarrantyResponse();
                                        warrantyResponse.setRemark(jsonObject.getString("remark"));
                                        warrantyResponse.setNickname(jsonObject.getString("nickname"));
                                        // getString and getInt throw on a missing key, which stops
                                        // the loop and jumps to the catch.
                                        warrantyResponse.setType(jsonObject.getInt("type"));
                                        warrantyResponse.setUserIcon(jsonObject.getString("userIcon"));

                                        data.add(warrantyResponse);
                                    }

                                    managerXLAdater.notifyDataSetChanged();

                                }else {
                                    Toast.makeText(getActivity(), statusinfo, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            // Uses the application context, which stays valid even if the fragment
                            // has been detached by the time the call fails.
                            Toast.makeText(MateApplication.getInstance(), MateApplication.getInstance().getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });



        }
    }

    /**
     * Owner's load into the swipe list. It also shows the hint and reads userid and macaddress,
     * which the delete path needs to identify the binding to cancel.
     */
    private void initListview() {
        tips.setVisibility(View.VISIBLE);
        data = new ArrayList<>();

        managerXLAdater = new MineWarrantyAdapter(data, mActivity);

        listView.setAdapter(managerXLAdater);

        String userid = mXlInfo.getUserId();


        Log.d(TAG, "userid = " + userid);
        if(! NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(getActivity(), getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }else {
            new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timestamp) {
                    Log.d(TAG, "timestamp = " + timestamp);
                    Gson gson = new Gson();

                    WarrantyRequest request = new WarrantyRequest();
                    request.setUserid(userid);
                    request.setTimestamp(timestamp);

                    String json = gson.toJson(request);
                    Log.d(TAG, json);

                    RetrofitUtil util = new RetrofitUtil();
                    Call<ResponseBody> call = util.getAppUrl("http://api.example:8986/Qmate/").warrantyList(util.getRequestBody(json));
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String json = Objects.requireNonNull(response.body()).string();

                                Log.d(TAG, "获取绑定或授权的晓乐 result = " + json);

                                JSONObject object = new JSONObject(json);
                                String statuscode = object.getString("statuscode");
                                String statusinfo = object.getString("statusinfo");

                                Log.d(TAG, "statuscode = " + statuscode);
                                JSONArray array = object.getJSONArray("statusdata");
                                Log.d(TAG, "length = " + array.length());

                                if(statuscode.equals("0")){

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        WarrantyResponse warrantyResponse = new WarrantyResponse();
                                        warrantyResponse.setRemark(jsonObject.getString("remark"));
                                        warrantyResponse.setNickname(jsonObject.getString("nickname"));
                                        warrantyResponse.setType(jsonObject.getInt("type"));
                                        warrantyResponse.setUserIcon(jsonObject.getString("userIcon"));
                                        // Only this loader keeps these two fields. The click
                                        // handler compares userid with the logged-in user, and
                                        // both fields are sent to cancelBind.
                                        warrantyResponse.setUserid(jsonObject.getString("userid"));
                                        warrantyResponse.setMacaddress(jsonObject.getString("macaddress"));

                                        data.add(warrantyResponse);
                                    }


                                    //设置删除点击监听
                                    listView.setOnTouchListener(new SideslipListView.onItemTouchListener() {

                                        // Installed only after a successful reply, so a failed
                                        // load leaves the rows without delete handling.
                                        @Override
                                        public void onItemClick(final View view, final int position) {
                                            // The first row can never be deleted; clicks on it are
                                            // ignored.
                                            if (position == 0) {
                                                return;
                                            }
                                            // Delete button inside the clicked row's own view.
                                            final LinearLayout mLinearLayout = view.findViewById(R.id.tv_delete_item);
                                            Log.d(TAG, "onItemClick: data.get(position).getUserId() = " + data.get(position).getUserid());

                                            // The delete listener is attached here, on the item
                                            // click, rather than when rows are drawn. A row whose
                                            // userid equals the logged-in user gets a toast
                                            // instead of a listener.
                                            if (listView.isAllowItemClick()) {
                                                //item的删除按钮可以点击的时候才去响应对应的点击事件
                                                if (!data.get(position).getUserid().equals(mUserId)) {

                                                    //给删除按钮添加事件
                                                    mLinearLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // position and view are captured from the item
                                                            // click, so the later removal uses the index the row
                                                            // had when it was clicked.
                                                            Log.i(TAG, "onClick: 你点击它" + position);
                                                            //动态加载动画
                                                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_alpha);

                                                            //设置动画事件
                                                            view.startAnimation(animation);

                                                            //删除的效果按钮，即点击之后从布局中删除，不再显示
                                                            animation.setAnimationListener(new Animation.AnimationListener() {
                                                                @Override
                                                                public void onAnimationStart(Animation animation) {

                                                                }

                                                                @Override
                                                                public void onAnimationEnd(Animation animation) {
                                                                    // Removes the row locally before the server answers,
                                                                    // keeping what restoreRemoved needs to undo it.
                                                                    // Example: deleting index 3 of 5 rows leaves 4 rows
                                                                    // and remembers index 3.
                                                                    final WarrantyResponse d = (WarrantyResponse) data.remove(position);
                                                                    mRemovedItem = d;
                                                                    mRemovedPosition = position;
                                                                    managerXLAdater.notifyDataSetChanged();
                                                                    listView.turnNormal();

                                                                    Log.d(TAG, "userId = " + d.getUserid());
                                                                    // The removed row's userid and MAC address go to
                                                                    // cancelBind together with this timestamp.
                                                                    new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                                                                        @Override
                                                                        public void onTimeStampGet(long timestamp) {
                                                                            Log.d(TAG, "onTimeStampGet: 点击删除");
                                                                            cancelBind(d.getUserid(),d.getMacaddress(),timestamp);
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onAnimationRepeat(Animation animation) {

                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                                else {
                                                    // Reached when the clicked row belongs to the
                                                    // logged-in user.
                                                    Toast.makeText(getActivity(), getString(R.string.detail_warranty_toast_not_delete), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });

                                    // Refreshes once after all rows are added, so the list redraws
                                    // in a single pass.
                                    managerXLAdater.notifyDataSetChanged();

                                }else {
                                    Log.d(TAG, "onResponse: 获取授权晓乐失败");
                                    Toast.makeText(getActivity(), statusinfo, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(MateApplication.getInstance(), MateApplication.getInstance().getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });



        }

    }

    //设置标题
    private void setTitle() {
        // The toolbar's navigation icon delegates to the host's back handling, so it behaves like
        // the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Undo for a failed unbind. Inserting at min(position, size) keeps the index in range if the
     * list has shrunk: a row removed at 4 with only 2 rows left goes back in at 2, the end.
     * Clearing mRemovedItem makes a repeat call do nothing.
     */
    private void restoreRemoved() {
        if (mRemovedItem != null) {
            data.add(Math.min(mRemovedPosition, data.size()), mRemovedItem);
            mRemovedItem = null;
            managerXLAdater.notifyDataSetChanged();
        }
    }

    //解绑
    private void cancelBind(final String userID, final String macAdress, final long timestamp){
        // Sends a DeleteBindRequest built from the arguments; the server's answer decides whether
        // the local removal stands.
        new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long currentTimestamp) {
                Gson gson = new Gson();

                DeleteBindRequest request = new DeleteBindRequest();
                request.setUserid(userID);
                request.setMacaddress(macAdress);
                request.setTimestamp(timestamp);

                String json = gson.toJson(request);
                Log.d(TAG, json);

                RetrofitUtil util = new RetrofitUtil();
                Call<ResponseBody> call = util.getAppUrl("http://api.example:8986/Qmate/").deleteWarranty(util.getRequestBody(json));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            Log.d(TAG, "onResponse: 删除");
                            String jsonUnbind = Objects.requireNonNull(response.body()).string();
                            JSONObject object = new JSONObject(jsonUnbind);
                            String statuscode = object.getString("statuscode");
                            String statusinfo = object.getString("statusinfo");
                            // statusinfo is shown whether or not the unbind succeeded.
                            Toast.makeText(MateApplication.getInstance(), statusinfo, Toast.LENGTH_SHORT).show();
                            // On "0" the row stays removed; any other code puts it back in place.
                            if(statuscode.equals("0")){
                                Log.d(TAG, "取消绑定成功");

                                managerXLAdater.notifyDataSetChanged();
                            }else {
                                Log.d(TAG, "取消绑定失败");
                                restoreRemoved();
                            }
                        } catch (Exception e) {
                            // If the body cannot be read or parsed, restoreRemoved is never
                            // reached and the row stays removed locally.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // A network failure restores the row before telling the user.
                        restoreRemoved();
                        Toast.makeText(MateApplication.getInstance(), MateApplication.getInstance().getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

}
