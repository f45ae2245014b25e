/*
 * Shows one XL device account's remark and admin name from an AccountInfoTable in the arguments,
 * with Butterknife-bound buttons that open other activities carrying that account as
 * "account_info". It also shows a battery level. initAnimation starts a spinner and posts a
 * timeout message, and sendDataToDevice sends a battery command through MainActivity.sendMsg and
 * restarts the spinner. setBatteryLevel answers a reply by replacing the pending message with the
 * level text, and handleMessage sets the text and stops the spinner. The Handler is created in
 * onAttach or onCreateView and cleared in onDestroyView, after which replies are ignored.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.iot.JDDeviceListUI;
import com.zentaria.mateapp.ui.activity.ControlActivity;
import com.zentaria.mateapp.ui.activity.LeaveMsgActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.ui.activity.NewDanceListActivity;
import com.zentaria.mateapp.ui.activity.TencentControlActivity;
import com.zentaria.mateapp.ui.activity.VideoRequestActivity;
import com.zentaria.mateapp.ui.activity.VoiceRecordActivity;
import com.zentaria.mateapp.util.NetworkUtil;

import java.util.Locale;

public class XLHomeInfoFragment extends BaseFragment<MainActivity> implements Handler.Callback {

	private static final String TAG = "XLHomeInfoFragment";

	@BindView(R.id.fragment_home_xl_info_remark) TextView fragmentHomeXlInfoRemark;
	@BindView(R.id.iv_iot) ImageView mIvIot;
	@BindView(R.id.fragment_home_xl_info_manager) TextView fragmentHomeXlInfoManager;
	@BindView(R.id.fragment_home_xl_click_iot) LinearLayout mLayoutIot;
	@BindView(R.id.iv_iot_name) TextView mTvIotName;
	@BindView(R.id.iv_battery_level_update) ImageView mIvUpdateBatteryLevel;
	@BindView(R.id.tv_battery_level) TextView mTvBatteryLevel;
	/**
	 * Read from the arguments in initData and passed on to every opened activity.
	 */
	private AccountInfoTable mAccountInfo = null;
	private Handler mHandler;

	/**
	 * The message object carries the text that handleMessage writes into mTvBatteryLevel.
	 */
	private static final int MSG_UPDATE_UI = 0;
	/**
	 * Ten seconds in milliseconds before the failure text replaces the spinner.
	 */
	private static final int TIME_OUT_GET_BATTERY_LEVEL = 10 * 1000;

	/**
	 * The account travels as a Serializable argument, which the fragment keeps when it is
	 * recreated.
	 */
	public static XLHomeInfoFragment newInstance(AccountInfoTable info) {
		XLHomeInfoFragment xLHomeInfoFragment = new XLHomeInfoFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("info", info);
		xLHomeInfoFragment.setArguments(bd);
		return xLHomeInfoFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.i(TAG, "onAttach()");
		// The host must be MainActivity; any other host makes this cast throw.
		mActivity = (MainActivity) context;
		// Handler on the calling thread's looper, with this fragment handling its messages.
		mHandler = new Handler(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.i(TAG, "onAttach()");
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.fragment_home_xl_info_detail_device, container, false);
		ButterKnife.bind(this, view);
		// Recreated here because onDestroyView clears it while the fragment can stay attached and
		// later rebuild its view.
		if (mHandler == null) {
			mHandler = new Handler(this);
		}
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// Each resume restarts the spinner and posts a new ten-second timeout.
		initAnimation();
	}

	private void initData() {
		mAccountInfo = (AccountInfoTable) getArguments().getSerializable("info");
		// A null or empty account leaves the text views and IoT entry as the layout defines them.
		if (mAccountInfo != null && !mAccountInfo.isEmpty()) {
			fragmentHomeXlInfoRemark.setText(mAccountInfo.getRemark());
			fragmentHomeXlInfoManager.setText(mAccountInfo.getAdminName());
			// Type 0 enables the IoT entry with opaque white text; any other type makes it
			// unclickable with white text at alpha 0x33.
			if (mAccountInfo.getType() == 0) {
				mLayoutIot.setClickable(true);
				mTvIotName.setTextColor(0xffffffff);
				mIvIot.setImageResource(R.mipmap.icon_smart_furniture_normal);
			} else {
				mLayoutIot.setClickable(false);
				mTvIotName.setTextColor(0x33ffffff);
				mIvIot.setImageResource(R.mipmap.icon_smart_furniture_disable);
			}
		}
	}

	private void initAnimation() {
		Animation rotateAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_update_battery_level);
		rotateAnim.setInterpolator(new LinearInterpolator());
		mTvBatteryLevel.setText(mActivity.getString(R.string.get_battery_level));
		mIvUpdateBatteryLevel.setVisibility(View.VISIBLE);
		mIvUpdateBatteryLevel.startAnimation(rotateAnim);
		if (mHandler != null) {
			// If no level arrives within TIME_OUT_GET_BATTERY_LEVEL, handleMessage shows the
			// failure text.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_UI, mActivity.getString(R.string.get_battery_level_fail)), TIME_OUT_GET_BATTERY_LEVEL);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, "onDestroyView()");
		// Clearing all messages keeps a pending timeout from touching views after they are gone.
		if (mHandler != null) {
			Log.i(TAG, "onDestroy() adminName = " + mAccountInfo.getAdminName());
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_UPDATE_UI) {
			mTvBatteryLevel.setText((String) msg.obj);
			mIvUpdateBatteryLevel.clearAnimation();
			mIvUpdateBatteryLevel.setVisibility(View.GONE);
		}
		// Returning true marks every message as handled, including ones with another what.
		return true;
	}

	@OnClick(R.id.fragment_home_xl_remote_control)
	void jumpToRemoteControl() {
		Log.d(TAG, "jumpToRemoteControl()");
		// A Constants flag decides which of the two control activities opens.
		if (Constants.sIsTencentCloud){
			toNextActivity(TencentControlActivity.class);
		} else {
			toNextActivity(ControlActivity.class);
		}
	}

	@OnClick(R.id.fragment_home_xl_click_iot)
	void jumpToIot() {
		Log.d(TAG, "jumpToIot()");
		toNextActivity(JDDeviceListUI.class);
	}

	@OnClick(R.id.ll_set_device_manager)
		// 设置设备管理
		void setDeviceManagerJump() {
		Log.d(TAG, "setDeviceManagerJump()");
		startActivity(new Intent(getActivity(), MineDeviceManagerActivity.class));
	}

	@OnClick(R.id.fragment_home_xl_video_chat)
	void jumpToVideoChat() {
		Log.d(TAG, "jumpToVideoChat()");
		// Without a network it only shows a toast instead of opening the video screen.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			toNextActivity(VideoRequestActivity.class);
		} else {
			Log.i(TAG, "jumpToVideo() anychat error or network instability!");
			showToast(getString(R.string.network_instability), Toast.LENGTH_SHORT);
		}
	}

	@OnClick(R.id.fragment_home_xl_leave_word)
	void jumpToLeaveWord() {
		Log.d(TAG, "jumpToLeaveWord()");
		toNextActivity(LeaveMsgActivity.class);
	}

	@OnClick(R.id.fragment_home_xl_xl_dance)
	void jumpToXLDance() {
		Log.d(TAG, "jumpToXLDance()");
		toNextActivity(NewDanceListActivity.class);
	}

	@OnClick(R.id.fragment_home_xl_chat_record)
	void jumpToChatRecord() {
		Log.d(TAG, "jumpToChatRecord()");
		toNextActivity(VoiceRecordActivity.class);
	}

	/**
	 * Every jump carries the account as "account_info" so the next activity knows which device it
	 * serves.
	 */
	private void toNextActivity(Class<?> nextActivity) {
		Intent intent = new Intent(getActivity(), nextActivity);
		intent.putExtra("account_info", mAccountInfo);
		startActivity(intent);
	}

	private void showToast(String msg, int duration) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, duration).show();
		}
	}

	public void sendDataToDevice() {
		if (mActivity != null) {
			// Sender id is the own user id times 10 and the device id is the account's id times 10
			// plus 1, e.g. account id 42 gives destination "421".
			int dwCurrentXlUserId = UserManager.getInstance().getDwUserId(mActivity) * 10;
			String destinations = String.valueOf(mAccountInfo.getDwUserId() * 10 + 1);
			CommandFactory.CommandBatteryBean commandBatteryBean = (CommandFactory.CommandBatteryBean) CommandFactory.instance().create(CommandFactory.CMD_BATTERY_LEVEL);
			commandBatteryBean.setType(CommandFactory.TYPE_BATTERY_LEVEL);
			commandBatteryBean.setData("level");
			commandBatteryBean.setDwUserId(dwCurrentXlUserId);
			String jsonMsg = commandBatteryBean.classToJson();
			Log.d(TAG, "sendDataToDevice() message = " + jsonMsg);
			mActivity.sendMsg(destinations, jsonMsg);
			// Restarts the spinner and timeout so the failure text appears if no reply comes.
			initAnimation();
		}
	}

	public void setBatteryLevel(String level, int dwUserId) {
		if (mAccountInfo != null && !mAccountInfo.isEmpty()) {
            // Same id rule as the destination in sendDataToDevice, so only replies from this
            // fragment's device update it.
            int currentXlDwUserId = mAccountInfo.getDwUserId() * 10 + 1;
            Log.d(TAG, "setBatteryLevel() currentXlDwUserId = " + currentXlDwUserId);
            if (currentXlDwUserId == dwUserId) {
                // "%%" prints a literal percent, so level "80" becomes "80%".
                String strLevel = String.format(Locale.ENGLISH, "%s%%", level);
                if (mHandler != null) {
                    // Removing the pending timeout keeps it from later overwriting the level with
                    // the failure text.
                    if (mHandler.hasMessages(MSG_UPDATE_UI)) {
                        mHandler.removeMessages(MSG_UPDATE_UI);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_UI, strLevel));
                }
            }
        }else {
            Log.d(TAG, "setBatteryLevel() mAccountInfo is null");
        }
	}
}
