/*
 * Lets the user type a message of up to 50 characters and send it with the host activity's toolbar
 * subtitle, which acts as the send button. Sending checks for text and a network connection, then
 * fetches a timestamp and posts a JSON body holding the timestamp, user id, MAC and text. When the
 * server returns status code "0", the returned message id is stored in the local message table
 * along with the text and the formatted date and time. The editor is then cleared and the back
 * stack popped. A non-zero code, an unparsable reply or a failed call shows a toast and leaves the
 * text in the editor.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.handler.LeaveMessageHandler;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.db.table.LeaveMessageTable;
import com.zentaria.mateapp.ui.activity.LeaveMsgActivity;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.zentaria.mateapp.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveAddMsgFragment extends BaseFragment<LeaveMsgActivity> {

    private static final String TAG = LeaveAddMsgFragment.class.getSimpleName();

    /**
     * Taken from the display account info in onCreateView and written into the stored row; the
     * request body uses the id from UserManager.getUserId instead.
     */
    private String mUserId;
    /**
     * Holds the most recent failure toast; each failure replaces it with a new ToastUtil.
     */
    private ToastUtil mGToast;

    @BindView(R.id.leave_content)
    EditText mEdtContent;
    @BindView(R.id.leave_content_count)
    TextView mTvContent;

    /**
     * Character cap that the watcher enforces by trimming, so it is also the largest number the
     * counter can show.
     */
    private static final int EDIT_MAX_NUM = 50;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_add_msg, container, false);
        ButterKnife.bind(this, view);

        // Takes over the activity's shared toolbar; setSubTitle then replaces the subtitle's click
        // listener with the send action, and LeaveMsgFragment.initView installs its own listener
        // again whenever its view is rebuilt.
        mActivity.getToolbarTitle().setText("写留言");
        mActivity.getSubTitle().setText("完成");

        AccountInfoTable xlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
        Log.d(TAG, "onCreate() xlInfo = " + xlInfo.toString());
        mUserId = xlInfo.getUserId();

        mEdtContent.addTextChangedListener(watcher);

        setSubTitle();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the soft keyboard when the editor's view is torn down, for example after a
        // successful send pops this fragment.
        hideKeyboard(Objects.requireNonNull(getView()));
    }

    private void setSubTitle() {
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddLeaveMsg();
            }
        });
    }

    /**
     * Only afterTextChanged does work; the other two callbacks just log the current text.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged: " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged: " + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG, "afterTextChanged: " + s.toString());
            // Deleting inside afterTextChanged fires the watcher again, and that second pass sees
            // exactly 50 characters and skips the delete, so it does not recurse further. Example:
            // pasting 60 characters into an empty box runs delete(50, 60), and the counter shows
            // 50.
            if (s.length() > EDIT_MAX_NUM)
                s.delete(EDIT_MAX_NUM, s.length());
            String count = String.valueOf(s.length());
            mTvContent.setText(count);
        }
    };

    /**
     * Guards run in order: empty text returns with only a log, and a missing network shows a
     * toast. Only after both pass does the timestamp request start. The user id, the MAC (read
     * from the "account_info" intent extra) and the content are read here, before the asynchronous
     * callbacks use them.
     */
    private void setAddLeaveMsg() {
        AccountInfoTable xlInfo = (AccountInfoTable) mActivity.getIntent().getSerializableExtra("account_info");
        String userId = UserManager.getInstance().getUserId(mActivity);
        String mac = xlInfo.getMac();
        String content = mEdtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Log.d(TAG, "setAddLeaveMsg() content is null!");
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            return;
        }

        // One timestamp feeds both the request body and the stored date and time, so the saved row
        // matches what was sent.
        new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                final String dateString = getDateToString(timestamp);
                // getDateToString returns a "yyyy-MM-dd HH:mm" layout: characters 0 to 9 are the
                // date and 11 to 15 are the hour and minute, with index 10 being the separating
                // space.
                final String date = dateString.substring(0, 10);
                final String time = dateString.substring(11, 16);

                try {
                    JSONObject json = new JSONObject();
                    json.put("timestamp", timestamp);
                    json.put("userId", userId);
                    json.put("macaddress", mac);
                    json.put("message", content);
                    final String params = String.valueOf(json);
                    Log.d(TAG, "onTimeStampGet() params = " + params);

                    RetrofitUtil util = new RetrofitUtil();
                    Call<ResponseBody> leaveMsgCall = util.getAppUrl("http://qmate.example:8986/Qmate/")
                            .setLeaveMsg(util.getRequestBody(params));

                    leaveMsgCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse() result = " + result);
                                JSONObject object = new JSONObject(result);

                                String code = object.getString("statuscode");
                                // Status code "0" is treated as success, and statusdata then
                                // carries the integer id that LeaveMsgFragment later uses for
                                // status queries and deletes.
                                if (code.equals("0")) {
                                    int msgId = object.getInt("statusdata");
                                    LeaveMessageTable table = new LeaveMessageTable();
                                    table.setMsgId(msgId);
                                    table.setMessage(content);
                                    table.setDate(date);
                                    table.setTime(time);
                                    table.setUserId(mUserId);
                                    LeaveMessageHandler.getInstance(mActivity).addLeaveMessageData(table);
                                    // The stored row already holds the text, so clearing the
                                    // editor loses nothing. When this fragment was opened by
                                    // LeaveMsgFragment.addMsg, popping the back stack rebuilds
                                    // that fragment's view, and it reloads rows from the database,
                                    // which is how the new message appears.
                                    mEdtContent.setText("");

                                    mActivity.getSupportFragmentManager().popBackStack();
                                } else {
                                    mGToast = new ToastUtil(mActivity, R.layout.toast_center, "留言发送失败，请重试！");
                                    mGToast.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mGToast = new ToastUtil(mActivity, R.layout.toast_center, "留言发送失败，请重试！");
                                mGToast.show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Log.d(TAG, "onFailure() request leave message failed!");
                            mGToast = new ToastUtil(mActivity, R.layout.toast_center, "留言发送失败，请重试！");
                            mGToast.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Treats the argument as milliseconds since the epoch and formats it in the default time zone;
     * Locale.ENGLISH keeps the output at the fixed 16-character layout that the caller's substring
     * offsets rely on.
     */
    private String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return format.format(date);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without arguments asks whether any view is active in the input method; the
        // hide request uses the given view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
