/*
 * Turns presses on five remote-control images into movement commands for a device, and shows
 * pressed or normal artwork while each one is held. touch() receives every gesture and posts
 * messages to a Handler built on this fragment. handleMessage() then either swaps the image or
 * calls handleTouchEvent(), which maps the view's id to a direction. handleMovement() sends that
 * direction on press and STOP on release through transBuffer(), which fetches a timestamp and then
 * sends a JSON command to mAccountId. touch() and the screen-off receiver share mIsTouchDown,
 * mLongTimeDown and mLongTimeUp to keep each press paired with its stop, and the charge button
 * sends a separate command through sendDataToDevice().
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Set up fragment of control screen.
 *
 */

public class ControlFragment extends BaseFragment<BaseActivity> implements Handler.Callback{

    private static final String TAG = "ControlFragment";

    /**
     * Message codes read in handleMessage(). MSG_UPDATE_IMAGE_VIEW and MSG_HANDLE_TOUCH carry the
     * touched view in obj, and 1 for press or 0 for release in arg1.
     */
    private static final int MSG_HANDLE_TOUCH = 0;
    private static final int MSG_UPDATE_IMAGE_VIEW = 1;
    private static final int MSG_REQUEST_NETWORK_OUT = 8;
    /**
     * Milliseconds used twice: a new press must come more than this long after the last accepted
     * release, and a release that follows its press within this time has its STOP delayed by this
     * much.
     */
    private static final int TOUCH_HANDLE_INTERVAL = 250;

    @BindView(R.id.control_up)
    ImageView mImgControlUp;
    @BindView(R.id.control_down)
    ImageView mImgControlDown;
    @BindView(R.id.control_left)
    ImageView mImgControlLeft;
    @BindView(R.id.control_right)
    ImageView mImgControlRight;
    @BindView(R.id.view_remote_control_ring)
    ImageView mImgControlRing;

    /**
     * Id the commands go to, set in onCreateView() as the display account's user id times ten plus
     * one; for user id 42 it is "421".
     */
    private String mAccountId = null;
    private ScreenReceiver mScreenReceiver = null;
    /**
     * Wall-clock times in milliseconds of the last accepted release and press, compared against
     * TOUCH_HANDLE_INTERVAL in touch().
     */
    private long mLongTimeUp = 0;
    private long mLongTimeDown = 0;
    /**
     * True while a direction has been sent and its STOP has not. It stops a second press from
     * sending another direction, and lets only the release that matches an accepted press send
     * STOP.
     */
    private boolean mIsTouchDown = false;
    /**
     * Created in onCreateView(); until then touch() does nothing, so no command can go out before
     * mAccountId is set.
     */
    private Handler mHandler = null;

    @OnClick(R.id.iv_go_back_to_charge)
    public void onViewClicked() {
        Toast.makeText(mActivity, "回去充电", Toast.LENGTH_SHORT).show();
        // Sends the charge command to the same target as the movement commands.
        sendDataToDevice("charge");
    }

    /**
     * Clears the held state on screen-off, since no release event follows once the screen goes
     * dark; the screen-on action is registered but ignored here.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mIsTouchDown = false;
                // A null view makes handleTouchEvent() reset every image and send STOP.
                handleTouchEvent(null, false);
            }
        }
    }

    /**
     * Bound to the ring and the four arrows. Returns true to keep receiving the gesture, except
     * for a move that leaves the view's bounds, which returns false without sending STOP.
     */
    @OnTouch({R.id.view_remote_control_ring, R.id.control_up, R.id.control_down,
            R.id.control_left, R.id.control_right})
    boolean touch(View v, MotionEvent event){
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.i(TAG, "touch() ACTION_DOWN");
                if (null != mHandler) {
                    // The pressed image is shown on every down, even one that the check below
                    // rejects for movement.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_IMAGE_VIEW, 1, 0, v));
                    mLongTimeDown = System.currentTimeMillis();

                    // Example: release at 1000 ms and press at 1100 ms gives 100, which is not
                    // above 250, so the press only changes the image; a press at 1300 ms gives 300
                    // and sends the direction.
                    if ((mLongTimeDown - mLongTimeUp > TOUCH_HANDLE_INTERVAL) && !mIsTouchDown) {
                        mIsTouchDown = true;
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_HANDLE_TOUCH, 1, 0, v));
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Log.i(TAG, "touch() ACTION_UP");
                if (null != mHandler) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_IMAGE_VIEW, 0, 0, v));

                    if (mIsTouchDown) {
                        mIsTouchDown = false;
                        mLongTimeUp = System.currentTimeMillis();

                        // A tap held 250 ms or less keeps moving until 250 ms after release; for
                        // example, down at 2000 and up at 2100 sends STOP at about 2350. A longer
                        // hold stops at once.
                        if (mLongTimeUp - mLongTimeDown <= TOUCH_HANDLE_INTERVAL) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HANDLE_TOUCH, 0, 0, v), TOUCH_HANDLE_INTERVAL);
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_HANDLE_TOUCH, 0, 0, v));
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Counts as inside only strictly within the view's width and height; a point on
                // the edge counts as outside.
                if (0 < event.getX() && 0 < event.getY() && event.getY() < v.getHeight() && event.getX() < v.getWidth()) {
                    Log.i(TAG, "touch() ACTION_MOVE INININININ");
                    return true;
                }
                Log.i(TAG, "touch() ACTION_MOVE OUTOUTOUTOUT");
                return false;
            }

            default:
                break;
        }

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        ButterKnife.bind(this, view);

        RelativeLayout parentRL = (RelativeLayout) view.findViewById(R.id.rl_control_fragment);
        // Asks the root layout's parent not to intercept touches, so held presses reach the bound
        // views.
        parentRL.getParent().requestDisallowInterceptTouchEvent(true);

        int iTargetID = UserManager.getInstance().getDisplayAccountInfo(mActivity).getDwUserId() * 10 + 1;
        Log.d(TAG, "onCreate() iTargetID = " + iTargetID);
        mAccountId = String.valueOf(iTargetID);
        mHandler = new Handler(this);

        // Registered here and unregistered in onDestroyView(), matching the view's lifetime.
        registerScreen();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterScreen();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the thread that created mHandler in onCreateView(), so image changes and
        // commands happen there, in the order the messages fall due.
        if (MSG_HANDLE_TOUCH == msg.what) {
            Log.i(TAG, "handleMessage() MSG_HANDLE_TOUCH");
            handleTouchEvent((View)msg.obj, (0 != msg.arg1));
        } else if (MSG_UPDATE_IMAGE_VIEW == msg.what) {
            setImageViewResource((View)msg.obj, (0 != msg.arg1));
        } else if (MSG_REQUEST_NETWORK_OUT == msg.what) {
            Log.d(TAG, "handleMessage() Xiaole has no network");
            ToastUtil toast = new ToastUtil(mActivity, R.layout.toast_single_center, "no network");
            toast.show();
        }

        return true;
    }

    private void registerScreen() {
        mScreenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mActivity.registerReceiver(mScreenReceiver, filter);
    }

    private void unregisterScreen() {
        if (null != mScreenReceiver) {
            mActivity.unregisterReceiver(mScreenReceiver);
        }
    }

    private void setImageResource(ImageView view, int resPressed, int resNormal, boolean isTouchDown) {
        if (isTouchDown) {
            view.setImageResource(resPressed);
        } else {
            view.setImageResource(resNormal);
        }
    }

    /**
     * Used after screen-off, when a held control would otherwise keep its pressed image.
     */
    private void setDefaultImageResource() {
        mImgControlUp.setImageResource(R.mipmap.remote_control_up_normal);
        mImgControlDown.setImageResource(R.mipmap.remote_control_down_normal);
        mImgControlLeft.setImageResource(R.mipmap.remote_control_left_normal);
        mImgControlRight.setImageResource(R.mipmap.remote_control_right_normal);
        mImgControlRing.setImageResource(R.mipmap.remote_control_ring_normal);
    }

    /**
     * Ids other than the five controls leave the images unchanged.
     */
    private void setImageViewResource(View v, boolean isTouchDown) {
        switch (v.getId()) {
            case R.id.control_up: {
                Log.i(TAG, "setImageViewResource() control_up");
                setImageResource(mImgControlUp, R.mipmap.remote_control_up_pressed, R.mipmap.remote_control_up_normal, isTouchDown);
                break;
            }

            case R.id.control_down: {
                Log.i(TAG, "setImageViewResource() control_down");
                setImageResource(mImgControlDown, R.mipmap.remote_control_down_pressed, R.mipmap.remote_control_down_normal, isTouchDown);
                break;
            }

            case R.id.control_left: {
                Log.i(TAG, "setImageViewResource() control_left");
                setImageResource(mImgControlLeft, R.mipmap.remote_control_left_pressed, R.mipmap.remote_control_left_normal, isTouchDown);
                break;
            }

            case R.id.control_right: {
                Log.i(TAG, "setImageViewResource() control_right");
                setImageResource(mImgControlRight, R.mipmap.remote_control_right_pressed, R.mipmap.remote_control_right_normal, isTouchDown);
                break;
            }

            case R.id.view_remote_control_ring: {
                Log.i(TAG, "setImageViewResource() view_remote_control_ring");
                setImageResource(mImgControlRing, R.mipmap.remote_control_ring_pressed, R.mipmap.remote_control_ring_normal, isTouchDown);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The direction is sent only on press; a release sends STOP whichever view was held.
     */
    private void handleMovement(boolean isTouchDown, String strDirection) {
        if (isTouchDown) {
            Log.i(TAG, "handleMovement() touch down, direction = " + strDirection);
            transBuffer(strDirection);
        } else {
            Log.i(TAG, "handleMovement() touch up");
            transBuffer("STOP");
        }
    }

    private void handleTouchEvent(View view, boolean isTouchDown){
        //A null view means the phone screen turned off; the robot must stop moving.
        if (null == view) {
            setDefaultImageResource();
            transBuffer("STOP");
            return;
        }

        // The ring maps to CLOCKWISE; any other id sends nothing.
        switch (view.getId()) {
            case R.id.control_up: {
                Log.i(TAG, "handleTouchEvent() control_up");
                handleMovement(isTouchDown, "UP");
                break;
            }

            case R.id.control_down: {
                Log.i(TAG, "handleTouchEvent() control_down");
                handleMovement(isTouchDown, "DOWN");
                break;
            }

            case R.id.control_left: {
                Log.i(TAG, "handleTouchEvent() control_left");
                handleMovement(isTouchDown, "LEFT");
                break;
            }

            case R.id.control_right: {
                Log.i(TAG, "handleTouchEvent() control_right");
                handleMovement(isTouchDown, "RIGHT");
                break;
            }

            case R.id.view_remote_control_ring: {
                Log.i(TAG, "handleTouchEvent() view_remote_control_ring");
                handleMovement(isTouchDown, "CLOCKWISE");
                break;
            }

            default:
                break;
        }
    }

    /**
     * Each call starts its own timestamp request and builds the command only when that request
     * returns, so the send happens after the touch that caused it.
     */
    private void transBuffer(final String strDirection) {
        new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                List<CommandFactory.SportControlActionData> lstDataActions = new ArrayList<>();
                CommandFactory.SportControlActionData objActionData = new CommandFactory.SportControlActionData();

                objActionData.setDirection(strDirection);
                // Each command carries a single action with the given direction and time "0".
                objActionData.setTime("0");
                lstDataActions.add(objActionData);

                // The sender id is the user id times ten; for example, 42 gives 420, while the
                // target mAccountId ends in 1.
                int iAnyChatID = UserManager.getInstance().getDwUserId(mActivity) * 10;
                Log.d(TAG, "requestRemoteCamera() iAnyChatID = " + iAnyChatID);
                CommandFactory.CommandControlBean commandControlBean = (CommandFactory.CommandControlBean) CommandFactory.instance().create(CommandFactory.CMD_CONTROL);
                commandControlBean.setTimestamp(timeStamp);
                commandControlBean.setType(CommandFactory.TYPE_SPORT_CONTROL);
                commandControlBean.setAnimation(0);
                commandControlBean.setData(lstDataActions);
                commandControlBean.setAnychatId(iAnyChatID);

                String strDatas = commandControlBean.classToJson();

                Log.i(TAG, "transBuffer() strDatas = " + strDatas);
                mActivity.sendMsg(mAccountId, strDatas);
            }
        });
    }

    /**
     * Builds a battery command created from data, with data also as its payload and the user id
     * times ten as sender. It sends the command at once, without a timestamp.
     */
    private void sendDataToDevice(String data) {
        int userId = UserManager.getInstance().getDwUserId(mActivity) * 10;
        CommandFactory.CommandBatteryBean commandBatteryBean = (CommandFactory.CommandBatteryBean) CommandFactory
                .instance().create(data);
        commandBatteryBean.setType(CommandFactory.TYPE_BATTERY_CHARGE);
        commandBatteryBean.setData(data);
        commandBatteryBean.setDwUserId(userId);
        String msg = commandBatteryBean.classToJson();
        Log.d(TAG, "sendDataToDevice() message = " + msg);
        mActivity.sendMsg(mAccountId, msg);
    }
}
