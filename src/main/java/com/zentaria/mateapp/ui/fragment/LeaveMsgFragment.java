/*
 * Shows the user's stored messages in a reversed RecyclerView and runs an edit mode for picking
 * and deleting them. mMessageList is the working list: it is filled from the local message table,
 * passed to LeaveMsgAdapter, changed in place, and each change is followed by
 * notifyDataSetChanged. Pull-to-refresh, and the initial load when rows exist, post message 0 to a
 * Handler whose callback is this fragment. That handler calls requestDataStatus, which asks the
 * server about rows whose status flag is still false and writes back any that turned true. The
 * activity's toolbar subtitle serves as the edit/done toggle, and its text is the mode state.
 */
package com.zentaria.mateapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.LeaveMsgStatusRequest;
import com.zentaria.mateapp.db.handler.LeaveMessageHandler;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.db.table.LeaveMessageTable;
import com.zentaria.mateapp.ui.activity.LeaveMsgActivity;
import com.zentaria.mateapp.ui.adapter.LeaveMsgAdapter;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveMsgFragment extends BaseFragment<LeaveMsgActivity> implements Handler.Callback {

    private static final String TAG = LeaveMsgFragment.class.getSimpleName();

    /**
     * Key passed to queryAllDatas, taken from the display account info each time the view is
     * created.
     */
    private String mUserId;

    @BindView(R.id.leave_msg_add_card)
    CardView mAddCard;
    @BindView(R.id.leave_msg_edit_card)
    CardView mEditCard;
    @BindView(R.id.leave_msg_recycler)
    RecyclerView mMsgRecycler;
    @BindView(R.id.leave_msg_select_all_image)
    ImageView mIvSelect;
    @BindView(R.id.leave_msg_select_all_text)
    TextView mTvSelect;
    @BindView(R.id.leave_msg_delete)
    LinearLayout mLayoutDelete;
    @BindView(R.id.leave_msg_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.leave_msg_select_all)
    LinearLayout mLayoutSelectAll;

    private LeaveMsgAdapter mLeaveMsgAdapter;
    /**
     * Created once in onCreate, so it survives the view being rebuilt when this fragment returns
     * from the back stack.
     */
    private List<LeaveMessageTable> mMessageList;
    private Handler mHandler;

    /**
     * Replaces the frame content with a new LeaveAddMsgFragment and adds it to the back stack.
     * That fragment's popBackStack then brings this one back with a freshly created view. Request
     * code 1 is passed through setTargetFragment.
     */
    @OnClick(R.id.leave_msg_add_card)
    void addMsg() {
        Fragment addMsgFragment = new LeaveAddMsgFragment();
        addMsgFragment.setTargetFragment(this, 1);
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.leave_msg_frame,
                addMsgFragment, null).addToBackStack(null).commit();
    }

    /**
     * Deletes each flagged row from the database by msgId, then reloads the whole list from the
     * database instead of removing entries in place. Afterwards it leaves edit mode: add card
     * shown, edit card hidden, adapter select flag off. The subtitle returns to the edit text if
     * rows remain and is blank otherwise.
     */
    @OnClick(R.id.leave_msg_delete)
    void deleteMsg() {
        for (int i = 0; i < mMessageList.size(); i++) {
            if (mMessageList.get(i).isDelete()) {
                int msgId = mMessageList.get(i).getMsgId();
                Log.i(TAG, "deleteMsg() msgId = " + msgId);
                LeaveMessageHandler.getInstance(mActivity).deleteLeaveMessageData(msgId);
            }
        }
        mMessageList.clear();
        List<LeaveMessageTable> allMessage = LeaveMessageHandler.getInstance(mActivity).queryAllDatas(mUserId);
        if (allMessage != null && allMessage.size() > 0) {
            Log.i(TAG, "deleteMsg() allMessage.size() = " + allMessage.size());
            mMessageList.addAll(allMessage);

            mActivity.getSubTitle().setText(getString(R.string.msg_edit));
        } else {
            mActivity.getSubTitle().setText("");
        }
        mAddCard.setVisibility(View.VISIBLE);
        mEditCard.setVisibility(View.GONE);
        mLeaveMsgAdapter.setSelectFlag(false);
        mLeaveMsgAdapter.notifyDataSetChanged();
    }

    /**
     * The label text is the toggle state. If it reads choose_all_msg, every row is flagged and the
     * label flips to cancel_choose_all; otherwise every flag is cleared. Either way the adapter
     * stays in select mode.
     */
    @OnClick(R.id.leave_msg_select_all)
    void selectAll() {
        if (mTvSelect.getText().equals(getString(R.string.choose_all_msg))) {
            mTvSelect.setText(getString(R.string.cancel_choose_all));
            mIvSelect.setBackgroundResource(R.drawable.leave_msg_select_close);
            for (int i = 0; i < mMessageList.size(); i++) {
                mMessageList.get(i).setDelete(true);
            }
        } else {
            mTvSelect.setText(getString(R.string.choose_all_msg));
            mIvSelect.setBackgroundResource(R.drawable.leave_msg_select_all);
            for (int i = 0; i < mMessageList.size(); i++) {
                mMessageList.get(i).setDelete(false);
            }
        }
        mLeaveMsgAdapter.setSelectFlag(true);
        mLeaveMsgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        mMessageList = new ArrayList<>();
        // A Handler built without a Looper uses the looper of the thread running onCreate, so
        // requestDataStatus and its view updates run on that thread.
        mHandler = new Handler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_leave_msg, container, false);
        ButterKnife.bind(this, view);

        AccountInfoTable xlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
        Log.d(TAG, "onCreate() xlInfo = " + xlInfo.toString());
        mUserId = xlInfo.getUserId();

        initView();

        setLayoutSwipeLayoutListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroyView()");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                requestDataStatus();
                break;
            default:
                break;
        }
        return true;
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh() enter");
            // Posting defers the request to a later pass of the message loop, so when
            // setLayoutSwipeLayoutListener triggers this, onCreateView finishes first.
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * With no network, it stops the spinner and shows a toast. Otherwise it gathers the ids of
     * rows whose isStatus is false and stops the spinner without any request if there are none.
     * Example: rows 4, 5 and 6 where only row 5 is already true send [4, 6].
     */
    private void requestDataStatus() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            mRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, "requestDataStatus() mMessageList.size() = " + mMessageList.size());
            final List<Integer> msgIdList = new ArrayList<>();
            for (int i = 0; i < mMessageList.size(); i++) {
                if (!mMessageList.get(i).isStatus()) {
                    msgIdList.add(mMessageList.get(i).getMsgId());
                }
            }
            if (msgIdList.size() <= 0) {
                Log.d(TAG, "requestDataStatus() msgIdList is null");
                mRefreshLayout.setRefreshing(false);
                return;
            }

            Log.d(TAG, "requestDataStatus() request data");
            // The id list is fixed before the timestamp call, so rows added while the request runs
            // are not included. The body is a LeaveMsgStatusRequest serialized by Gson and posted
            // through monitorMsg.
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timestamp) {
                    LeaveMsgStatusRequest params = new LeaveMsgStatusRequest();
                    params.setTimestamp(timestamp);
                    params.setIds(msgIdList);
                    String body = GsonUtil.toJson(params);
                    Log.i(TAG, "onTimeStampGet() params = " + body);

                    RetrofitUtil util = new RetrofitUtil();
                    Call<ResponseBody> statusCall = util.getAppUrl("http://qmate.example:8986/Qmate/")
                            .monitorMsg(util.getRequestBody(body));

                    statusCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String body = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: body = " + body);

                                JSONObject object = new JSONObject(body);
                                String code = object.getString("statuscode");
                                if (code.equals("0")) {
                                    // statusdata is read as an array of objects with id and
                                    // status. A true status flips a matching row that is still
                                    // false and updates it in the database, while a false status
                                    // never clears a true one. Example: {id 4, status true} with
                                    // row 4 false sets it true; {id 6, status false} changes
                                    // nothing.
                                    JSONArray array = object.getJSONArray("statusdata");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject ob = array.getJSONObject(i);
                                            int id = ob.getInt("id");
                                            boolean status = ob.getBoolean("status");
                                            for (LeaveMessageTable msgTable : mMessageList) {
                                                if (msgTable.getMsgId() == id && !msgTable.isStatus() && status) {
                                                    msgTable.setStatus(true);
                                                    LeaveMessageHandler.getInstance(mActivity).updateLeaveMessageData(msgTable);
                                                }
                                            }
                                        }
                                        // Runs only when the array is non-empty: it turns the
                                        // adapter's select flag off, refreshes it and scrolls to
                                        // the last adapter position.
                                        mLeaveMsgAdapter.setSelectFlag(false);
                                        mLeaveMsgAdapter.notifyDataSetChanged();
                                        mMsgRecycler.scrollToPosition(mLeaveMsgAdapter.getItemCount() - 1);
                                    }
                                }
                                // Reached for a non-zero code, an empty array or a processed
                                // array; the catch and onFailure also stop the spinner.
                                mRefreshLayout.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Subtitle click handler. With an empty list it blanks the subtitle and shows only the add
     * card. Otherwise it first clears every delete flag, so entering or leaving edit mode starts
     * with nothing selected. It then toggles on the subtitle text: msg_edit switches to msg_done
     * and shows the edit card in select mode, and msg_done reverses that. Any other text leaves
     * the mode unchanged.
     */
    public void updateView() {
        if (mMessageList.size() <= 0) {
            mActivity.getSubTitle().setText("");
            mAddCard.setVisibility(View.VISIBLE);
            mEditCard.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mMessageList.size(); i++) {
                mMessageList.get(i).setDelete(false);
            }
            if (mActivity.getSubTitle().getText().equals(getString(R.string.msg_edit))) {
                mActivity.getSubTitle().setText(getString(R.string.msg_done));
                mAddCard.setVisibility(View.GONE);
                mEditCard.setVisibility(View.VISIBLE);

                mLeaveMsgAdapter.setSelectFlag(true);
                mLeaveMsgAdapter.notifyDataSetChanged();
            } else if (mActivity.getSubTitle().getText().equals(getString(R.string.msg_done))) {
                mActivity.getSubTitle().setText(getString(R.string.msg_edit));
                mAddCard.setVisibility(View.VISIBLE);
                mEditCard.setVisibility(View.GONE);

                mLeaveMsgAdapter.setSelectFlag(false);
                mLeaveMsgAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        mActivity.getSubTitle().setText("");
        mActivity.getToolbarTitle().setText(getString(R.string.dxl_leave_word));
        // Installed each time the view is built, which also replaces the send listener that
        // LeaveAddMsgFragment put on the same subtitle.
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateView();
            }
        });

        mLeaveMsgAdapter = new LeaveMsgAdapter(mMessageList);
        mLeaveMsgAdapter.setOnItemClickListener(new LeaveMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!mMessageList.get(position).isDelete()) {
                    mMessageList.get(position).setDelete(true);
                } else {
                    mMessageList.get(position).setDelete(false);
                }
                mLeaveMsgAdapter.setSelectFlag(true);
                mLeaveMsgAdapter.notifyDataSetChanged();

                // The scan picks the select-all label: the first unflagged row stops it with
                // choose_all_msg, and reaching the last index with every row flagged sets
                // cancel_choose_all. Example: flags [T, T, F] stop at index 2 with choose_all_msg;
                // flags [T, T, T] reach index 2 as the last and set cancel_choose_all.
                for (int i = 0; i < mMessageList.size(); i++) {
                    if (!mMessageList.get(i).isDelete()) {
                        mTvSelect.setText(getString(R.string.choose_all_msg));
                        mIvSelect.setBackgroundResource(R.drawable.leave_msg_select_all);
                        break;
                    } else {
                        if (i == mMessageList.size() - 1) {
                            mTvSelect.setText(getString(R.string.cancel_choose_all));
                            mIvSelect.setBackgroundResource(R.drawable.leave_msg_select_close);
                        }
                    }
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        manager.setReverseLayout(true);//列表翻转
        mMsgRecycler.setLayoutManager(manager);
        mMsgRecycler.setAdapter(mLeaveMsgAdapter);
    }

    /**
     * Loads the rows for mUserId and installs the red refresh indicator and listener. Only when
     * rows exist does it replace the list, set the subtitle to msg_edit so the edit toggle works,
     * and start a status poll by calling the listener directly.
     */
    private void setLayoutSwipeLayoutListener() {
        List<LeaveMessageTable> allMessage = LeaveMessageHandler.getInstance(mActivity).queryAllDatas(mUserId);
        mRefreshLayout.setColorSchemeColors(Color.RED);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        if (allMessage != null && allMessage.size() > 0) {
            Log.i(TAG, "onCreateView() allMessage.size() = " + allMessage.size());
            // Clearing first avoids duplicates, because the list outlives the view and this runs
            // again whenever the view is rebuilt.
            mMessageList.clear();
            mMessageList.addAll(allMessage);
            mActivity.getSubTitle().setText(getString(R.string.msg_edit));

            mRefreshListener.onRefresh();
        }
    }
}
