/*
 * Runs the last network-setup step. It broadcasts the Wi-Fi name and password through a multicast
 * smart-link engine, sends a bind request for the device that answers, and polls a bind-result
 * service until the bind succeeds, fails or times out. Three timers drive it: timer2 fills the
 * first half of the progress bar during the broadcast, timer3 creeps it toward 90% after linking,
 * and timer1 queries once a second. Timer tasks and network callbacks never change views
 * themselves. They send message codes to one handler, which updates the bar, shows the error
 * layout, or moves on to StepfiveFragment with the device MAC.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.netconfig.model.QuerySharpBindResult;
import com.zentaria.mateapp.iot.netconfig.model.SharpBindBean;
import com.google.gson.JsonObject;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description 配网->绑定
 */

public class StepfourFragment extends SharpBaseFragment implements OnSmartLinkListener {
    /**
     * The SSID and password come from the arguments bundle built by StepthreeFragment and are
     * handed to the linker in start_bind.
     */
    private String WIFISSID;
    private String WIFIPWD;
    @BindView(R.id.sharp_device_wifiname)
    public TextView sharp_device_wifiname;
    @BindView(R.id.progressNumber)
    public TextView progressNumber;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.layout_normal)
    public LinearLayout layout_normal;
    @BindView(R.id.layout_error)
    public LinearLayout layout_error;

    /**
     * Singleton linker engine. This fragment registers as its listener while linking, and the
     * listener is cleared before every stop so late callbacks no longer reach the fragment.
     */
    private ISmartLinker mIsmartLinker = MulticastSmartLinker.getInstance();

    /**
     * timer1 polls the bind result, timer2 drives the first half of the progress bar while
     * broadcasting, and timer3 drives the second half after the device is linked.
     */
    private Timer timer1;
    private Timer timer2;
    private Timer timer3;


    /**
     * Starts empty and becomes the module MAC in onLinked. The bind request and every poll send
     * whatever value it holds at that moment, and on success it is passed on as "DEVICEID".
     */
    private String device_id = "";
    //轮询次数
    private int pollCount = 0;
    private String DEVICE_MODEL;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, or this throws a NullPointerException.
        WIFISSID = getArguments().getString("WIFISSID");
        WIFIPWD = getArguments().getString("WIFIPWD");
        // The host must be SharpDeviceBindUI, or the cast throws. Its model string is sent as the
        // device type in the bind request.
        DEVICE_MODEL = ((SharpDeviceBindUI) getActivity()).SHRAP_DEVICE_MODEL;

        Log.d("自定义标签", "F4====onCreate:====" + WIFISSID + "-----" + ((SharpDeviceBindUI) getActivity()).SHRAP_DEVICE_MODEL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_d, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopBarTitle("无线配置", view);
        //开始配网、绑定
        start_bind();
        sharp_device_wifiname.setText(WIFISSID);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A poll reply or timer tick that arrives after the user left finds no screen to update.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // On success it resets the counters, stops polling and the second-phase progress,
                // then replaces this screen with StepfiveFragment carrying the MAC. timer2 was
                // already cancelled in onCompleted.
                case 1110://绑定成功
                    Log.e("initbind", "绑定成功");

                    pollCount = 0;
                    progress = 0;

                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }
                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("DEVICEID", device_id);
                    StepfiveFragment stepfiveFragment = new StepfiveFragment();
                    stepfiveFragment.setArguments(bundle);

                    getFragmentManager().beginTransaction().replace(R.id.fragment_contain, stepfiveFragment).addToBackStack(StepfiveFragment.class.getName()).commit();

                    break;
                // Failure path, reached from the 30-poll limit, a poll reply with code "1", a
                // failed bind request or a linker timeout. It stops the linker, resets the
                // counters, cancels polling and progress, and swaps the normal layout for the
                // error layout.
                case 564://绑定失败
                    Log.e("initbind", "0x234——绑定失败");
                    Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();

                    mIsmartLinker.setOnSmartLinkListener(null);
                    mIsmartLinker.stop();

                    pollCount = 0;
                    progress = 0;
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }

                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }
                    layout_normal.setVisibility(View.GONE);
                    layout_error.setVisibility(View.VISIBLE);
                    break;
                // Resets the counters and cancels polling and second-phase progress, without
                // touching the screen or the linker.
                case 1929://取消==>重新开始绑定
                    Log.e("initbind", "取消==>重新开始绑定");
                    pollCount = 0;
                    progress = 0;
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1.purge();
                        timer1 = null;
                    }

                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }
                    break;
                // Either progress timer sends this after incrementing progress; the handler only
                // renders the value. With a max of 100, timer2 stops incrementing at 50 and is
                // cancelled here when 50 is shown.
                case 291://进度
                    Log.e("initbind", "哒......哒 ");
                    progressNumber.setText(progress + "%");
                    progressBar.setProgress(progress);

                    if (progress == 50 && timer2 != null) {
                        timer2.cancel();
                        timer2.purge();
                        timer2 = null;
                    } else if (progress >= progressBar.getMax() * 9 / 10) {
                        timer3.cancel();
                        timer3.purge();
                    }
                    break;
            }
        }
    };

    /**
     * Retry pops the top back-stack entry and pushes SteptwoFragment. The back arrow pops
     * everything up to and including this fragment's entry, found by class name.
     */
    @OnClick({R.id.reBind_device, R.id.iv_left})
    public void clickevent(View view) {
        switch (view.getId()) {
            case R.id.reBind_device:
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().replace(R.id.fragment_contain, new SteptwoFragment()).addToBackStack(SteptwoFragment.class.getName()).commit();
                break;
            case R.id.iv_left:
                getFragmentManager().popBackStack(StepfourFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        device_id = module.getMac();
        Log.e("initbind", "onLinked:====设备MAC  " + module.getMac());
    }

    @Override
    public void onCompleted() {

        // Posted to the handler so that stopping the broadcast, switching timers and starting
        // requests all happen on the handler's thread. The order is: stop broadcast, end
        // first-phase progress, start second-phase progress, send the bind request, then start
        // polling with no delay.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //停止配网广播
                mIsmartLinker.setOnSmartLinkListener(null);
                mIsmartLinker.stop();

                if (timer2 != null) {
                    timer2.cancel();
                    timer2.purge();
                    timer2 = null;
                }
                //模拟进度条
                timer3 = new Timer();
                timer3.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // One step every 300 ms up to 90% of max. From 50 with a max of 100 that
                        // is 40 steps, about 12 seconds.
                        if (progress < progressBar.getMax() * 9 / 10) {
                            progress++;
                            handler.sendEmptyMessage(291);
                        }
                    }
                }, 0, 300);
                //发送绑定请求
                bindSharpDevice();
                //绑定定时器
                timer1 = new Timer();
                // The first query goes out at once, then one every 1000 ms. Each query is enqueued
                // without waiting for the previous reply.
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        queryBindResult();
                        pollCount++;
                        // On the 30th query, about 29 seconds after polling starts, the failure
                        // code is sent, and the failure case cancels timer1.
                        if (pollCount >= 30) {
                            Message msg = new Message();
                            msg.what = 564;
                            handler.sendMessage(msg);
                        }
                    }
                }, 0, 1000);
            }
        });
    }

    @Override
    public void onTimeOut() {
        // The linker gave up without completing. Broadcasting stops and the same failure code is
        // sent, whose handler stops the linker again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "配置超时!", Toast.LENGTH_SHORT).show();
                mIsmartLinker.setOnSmartLinkListener(null);
                mIsmartLinker.stop();
                handler.sendEmptyMessage(564);
            }
        });
    }

    //开始配网
    public void start_bind() {
        // The listener is set before start so no callback is missed. An exception from start is
        // only printed, and the progress timer is started regardless.
        try {
            mIsmartLinker.setOnSmartLinkListener(this);
            mIsmartLinker.start(getActivity(), WIFIPWD, WIFISSID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //模拟进度条
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // One step every 250 ms up to half of max, which is 50 steps or about 12.5 seconds
                // with a max of 100. After that the task keeps running idle until cancelled.
                if (progress < progressBar.getMax() / 2) {
                    progress++;
                    handler.sendEmptyMessage(291);
                }

            }
        }, 0, 250);

    }

    /**
     * Written by both progress timer threads and read by the handler. It is reset to 0 on success,
     * failure, cancel and destroy.
     */
    private int progress;

    /**
     * Session id is fixed at "0" and the serial number is empty. The reply is only logged and a
     * failure takes the bind-failure path (564); otherwise the outcome comes from queryBindResult
     * polling.
     */
    private void bindSharpDevice() {

        SharpBindBean sharpBindBean = new SharpBindBean();
        sharpBindBean.setDeviceId(device_id);
        sharpBindBean.setDeviceType(DEVICE_MODEL);
        sharpBindBean.setSessionId("0");
        // The user's account serves as the open id here and again in each poll, so the poll finds
        // the bind made by this request.
        sharpBindBean.setUserOpenId(UserManager.getInstance().getAccount(getContext()));
        sharpBindBean.setDeviceSn("");

        ApiClient.sharpService.bindSharpIot(ApiConstants.SHARP_TOKEN, sharpBindBean).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("initbind", "发送绑定请求返回的数据是:" + response.body());

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handler.sendEmptyMessage(564);
            }
        });

    }


    /**
     * 绑定轮询
     */
    private void queryBindResult() {
        // Runs on timer1's thread. Replies arrive asynchronously, so several can be outstanding
        // and pollCount may already be ahead of the reply being handled.
        QuerySharpBindResult querySharpBind = new QuerySharpBindResult();
        querySharpBind.setUser_openid(UserManager.getInstance().getAccount(getContext()));
        querySharpBind.setDevice_id(device_id);
        ApiClient.blinkService.bindresult(querySharpBind).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Message msg = new Message();

                JsonObject bindDevice = response.body();
                // A null body (for example on an HTTP error) or one without "code" is skipped, and
                // the next tick simply asks again.
                if (bindDevice == null || !bindDevice.has("code")) {
                    return;
                }
                Log.e("initbind", "绑定时轮询返回的数据是:" + response.body().toString());

                String bindreseultStr = response.body().toString();
                // Code "0" counts as bound only if the raw JSON text contains "user_openid"
                // anywhere. Code "0" without it means not bound yet and polling continues, "1" is
                // failure, and any other code is ignored.
                if (bindDevice.get("code").getAsString().equals("0")
                        && bindreseultStr.contains("user_openid")) {
                    msg.what = 1110;
                    handler.sendMessage(msg);
                } else if (bindDevice.get("code").getAsString().equals("1")) {
                    msg.what = 564;
                    handler.sendMessage(msg);
                } else if (bindDevice.get("code").getAsString().equals("0")) {
                    Log.e("initbind", "轮询FX返回的数据为空");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work, all three timers and the linker are stopped so no ticks or
        // callbacks arrive after destruction.
        progress = 0;
        // Drops queued messages and posted runnables. A timer tick already running can still
        // enqueue one more message, and handleMessage discards it because the fragment is no
        // longer added.
        handler.removeCallbacksAndMessages(null);
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
        if (timer3 != null) {
            timer3.cancel();
            timer3.purge();
            timer3 = null;
        }

        if (timer1 != null) {
            timer1.cancel();
            timer1.purge();
            timer1 = null;
        }

        mIsmartLinker.setOnSmartLinkListener(null);
        mIsmartLinker.stop();
    }
}
