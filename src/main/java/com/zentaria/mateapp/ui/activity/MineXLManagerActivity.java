/*
 * Shows the XL entries bound to the signed-in user and opens the device screen for the one tapped.
 * Each onStart calls getData, which resets the list to empty, checks the network, gets a
 * timestamp, then posts the user id and timestamp to the warranty bind list endpoint. The JSON
 * reply is turned into AccountInfoTable rows in the shared data list that the adapter shows.
 * Tapping a row saves that row as the display account and starts MineDeviceManagerActivity.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.adapter.ManagerXLAdapter;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 如果管理多个晓乐，需要有一个Activity展示列表，然后点击跳到我的设备Activity MineDeviceManagerActivity
 */
public class MineXLManagerActivity extends BaseActivity {

    private static final String TAG = MineXLManagerActivity.class.getSimpleName();
    @BindView(R.id.mine_lv_xl)
    ListView listView;
    private ManagerXLAdapter managerXLAdapter;
    /**
     * The same list object is passed to the adapter, so the response handler fills it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<AccountInfoTable> data;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_manager_xl;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds listView here so it is ready when onStart runs getData.
        ButterKnife.bind(this);
        getToolbarTitle().setText("晓乐管理");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the device screen fetches the list again.
        getData();
    }

    private void getData() {
        // A new empty list and adapter are made on every call, so the old rows vanish at once and
        // the screen stays empty until a reply with rows arrives.
        data = new ArrayList<>();
        managerXLAdapter = new ManagerXLAdapter(data, MineXLManagerActivity.this);
        listView.setAdapter(managerXLAdapter);

        // Kept final for the callbacks: it goes into the request and is matched against each
        // account's userid.
        final String userid = UserManager.getInstance().getUserId(this);
        Log.i(TAG, "userid = " + userid);

        // When offline only a toast is shown, and nothing is retried until the next onStart.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            // The list request is sent only after the timestamp arrives, because that timestamp is
            // part of the request body.
            new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timestamp) {
                    Log.i(TAG, "timestamp = " + timestamp);
                    Gson gson = new Gson();
                    WarrantyRequest warrantyRequest = new WarrantyRequest();
                    warrantyRequest.setUserid(userid);
                    warrantyRequest.setTimestamp(timestamp);
                    String jsonString = gson.toJson(warrantyRequest);
                    Log.i(TAG, jsonString);
                    RetrofitUtil retrofitUtil = new RetrofitUtil();
                    RequestBody body = retrofitUtil.getRequestBody(jsonString);
                    retrofitUtil.getAppUrl("http://device-service.example:8986/app/").warrantyBind_List(body).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                // requireNonNull throws when the response has no body, and the
                                // catch below turns that into the failure toast.
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.i(TAG, "获取绑定或授权的晓乐 result = " + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // Both keys are read before statuscode is checked. A reply without
                                // statusdata therefore goes to the catch toast, not to the failure
                                // log.
                                String statuscode = jsonObject.getString("statuscode");
                                Log.i(TAG, "statuscode = " + statuscode);
                                JSONArray statusData = jsonObject.getJSONArray("statusdata");
                                int length = statusData.length();
                                Log.i(TAG, "length = " + length);
                                if (statuscode.equals("0")) {
                                    // A success with no entries leaves the list empty and sets no
                                    // click listener.
                                    if (length <= 0) {
                                        Log.d(TAG, "onResponse: 请求成功但是没有绑定");
                                    } else {
                                        if (data != null) {
                                            data.clear();
                                        }
                                        // Each entry in statusdata becomes one row, with mac and
                                        // adminName taken straight from the entry.
                                        for (int i = 0; i < statusData.length(); i++) {
                                            JSONObject o = statusData.getJSONObject(i);
                                            AccountInfoTable info = new AccountInfoTable();
                                            info.setMac(o.getString("mac"));
                                            info.setAdminName(o.getString("adminName"));
                                            JSONArray account = o.getJSONArray("account");
                                            String adminName = o.getString("adminName");
                                            // Two matches fill one row. The account whose userid
                                            // is the current user gives the per-user fields. The
                                            // account whose nickname equals adminName gives
                                            // userId, dwUserId and userIcon. For example, with
                                            // accounts {userid u1, nickname Bob} and {userid u2,
                                            // nickname Ann}, current user u2 and adminName Bob,
                                            // nickname comes from Ann's account and userId becomes
                                            // u1. If several accounts match, the last one wins.
                                            for (int j = 0; j < account.length(); j++) {
                                                JSONObject object = account.getJSONObject(j);
                                                if ((account.getJSONObject(j).getString("userid")).equals(userid)) {
                                                    info.setId(object.getInt("id"));
                                                    info.setNickName(object.getString("nickname"));
                                                    info.setMacAddress(object.getString("macaddress"));
                                                    info.setType(object.getInt("type"));
                                                    info.setToken(object.getString("token"));
                                                    info.setRemark(object.getString("remark"));
                                                    info.setDelFlag(object.getInt("delflag"));
                                                }
                                                if (account.getJSONObject(j).getString("nickname").equals(adminName)) {
                                                    info.setUserId(object.getString("userid"));
                                                    info.setDwUserId(object.getInt("dwuserid"));
                                                    info.setUserIcon(object.getString("userIcon"));
                                                }
                                            }
                                            data.add(info);
                                        }
                                        // The listener is set only after rows exist, and it reads
                                        // the tapped row by position from the adapter's list.
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                AccountInfoTable clickAccountInfo = managerXLAdapter.getList().get(position);
                                                //选中之后，保存当前选中的账户
                                                UserManager.getInstance().saveDisplayAccountInfo(MineXLManagerActivity.this, clickAccountInfo);
                                                Intent intent = new Intent(MineXLManagerActivity.this, MineDeviceManagerActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        // Called once after every row is added, so the ListView
                                        // redraws a single time.
                                        managerXLAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Log.d(TAG, "onResponse: 请求失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MineXLManagerActivity.this, "获取晓乐列表失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Transport-level failures show the same network toast as the offline
                        // check.
                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage());
                            Toast.makeText(MineXLManagerActivity.this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}
