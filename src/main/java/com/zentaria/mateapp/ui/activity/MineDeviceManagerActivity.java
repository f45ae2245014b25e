/*
 * Hosts the device manager fragment and runs the unbind exchange with a device. sendMsgUnbind
 * shows a progress dialog, arms a 15-second timeout message on the Handler and sends a type-4
 * "unbind" JSON message. A matching reply arriving through dealMsg calls deleteBindDataToServer,
 * which makes the fragment delete its binding data, closes the dialog and cancels the timeout. If
 * no reply comes, handleMessage shows a failure toast instead. onDestroy drops pending messages so
 * the timeout cannot fire afterwards.
 */
package com.zentaria.mateapp.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.MineDeviceManagerFragment;
import com.zentaria.mateapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDeviceManagerActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = MineDeviceManagerActivity.class.getSimpleName();

    /**
     * Set in onCreate, either newly created or looked up by the "page_first" tag. It receives
     * deleteBindData(true) when an unbind reply arrives.
     */
    private MineDeviceManagerFragment mFragment;

    /**
     * Records each fragment passed to setFragment once, using a contains check.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Handler mHandler;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.container_mine_device_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved fragment is restored by the framework, so a new one is only
        // added on a fresh start. Otherwise mFragment is looked up by its tag.
        if (savedInstanceState == null) {
            mFragment = new MineDeviceManagerFragment();
            setFragment(mFragment, "page_first", false);
        } else {
            mFragment = (MineDeviceManagerFragment) getSupportFragmentManager().findFragmentByTag("page_first");
        }
        // Created with this activity as its callback, so timeout messages are handled in
        // handleMessage on the thread that ran onCreate.
        mHandler = new Handler(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.progress_cancel_binding));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, including an armed timeout.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Swaps the fragment into the container under the given tag. When addToStack is true, Back
     * restores the previous fragment.
     */
    public void setFragment(Fragment fragment, String tag, boolean addToStack) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_device_manager, fragment, tag); // 第一个参数为FrameLayout控件的id
        if (addToStack) {
            transaction.addToBackStack(null); // 将 fragment 添加到 Activity 的 back stack 中管理
        }
        transaction.commit();
    }

    @Override
    protected void dealMsg(String message) {
        super.dealMsg(message);

        try {
            JSONObject json = new JSONObject(message);
            // Both keys are required: getInt and getString throw JSONException when a key is
            // missing, which is caught below, so a malformed message is ignored.
            int type = json.getInt("type");
            String data = json.getString("data");

            Log.d(TAG, "dealMsg() type = " + type);

            switch (type) { // 解析收到的消息
                // Only type 4 with data "unbind" triggers anything; other types do nothing.
                case 4: // 解除绑定
                    if (data.equals("unbind")) {
                        deleteBindDataToServer();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMsgUnbind(String chatTo) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown and the timeout armed before sending, so a fast reply can still
        // cancel it. The delay is 15 × 1000 = 15000 ms, with what = 0.
        mProgressDialog.show();
        mHandler.sendEmptyMessageDelayed(0, 15 * 1000);

        JSONObject json = new JSONObject();
        try {
            json.put("type", 4);
            json.put("data", "unbind");
            String message = json.toString();

            Log.d(TAG, "sendMsgUnbind() message = " + message);
            sendMsg(chatTo, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteBindDataToServer() {
        // The fragment clears its data first. Then the dialog closes, and the pending what-0
        // timeout is removed so its failure toast never shows.
        mFragment.deleteBindData(true);

        mProgressDialog.dismiss();
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Reached only when no reply arrived within 15 seconds of sendMsgUnbind. Returning
            // true marks the message as handled.
            case 0: // 解除绑定超时
                Toast.makeText(this, getString(R.string.cancel_bind_fail), Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
                break;
        }
        return true;
    }
}
