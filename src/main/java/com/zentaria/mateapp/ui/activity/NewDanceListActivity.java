/*
 * Shows two built-in dances and the user's saved dances, and sends a chosen dance to the device as
 * a sport-control command. Every network step first asks GetTimeStampRequest for a timestamp and
 * carries on inside its callback. The saved list is fetched on each resume. onResponse uses the
 * request URL to tell the list reply from a delete or rename reply: a list reply rebuilds the
 * custom adapter, and any other reply triggers a refetch. Dance steps go through sendDataToDevice,
 * which posts the command JSON to mHandler, and handleMessage passes it to sendMsg with
 * mAccountId.
 */
package com.zentaria.mateapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.ControlDance;
import com.zentaria.mateapp.bean.DanceBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.adapter.DanceListAdapter;
import com.zentaria.mateapp.ui.view.SwipeItemLayout;
import com.zentaria.mateapp.util.EmotionAndControlTable;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class NewDanceListActivity extends BaseActivity implements View.OnClickListener, INet, Handler.Callback{
    private static final String TAG = "NewDanceListActivity";

    private RecyclerView mRvUserDefine;//用户自定义
    /**
     * Replaced by a new instance on every list reply and null until the first one arrives.
     */
    private DanceListAdapter mDanceListDefineAdapter;

    /**
     * When true, the next reply is parsed as the custom dance list. When false, it is read as the
     * status reply to a delete or rename. It is set for each reply by comparing the reply's
     * request URL with mDanceListUrl.
     */
    private boolean mIsShowDanceList = true;
    /**
     * URL of the latest list request, written in getDance's timestamp callback and read in
     * onResponse to classify a reply; volatile so that write is seen whichever thread runs
     * onResponse.
     */
    private volatile HttpUrl mDanceListUrl;
    /**
     * Dances from the last list reply. Its indexes match adapter positions because the names are
     * taken in the same order, and the click, delete and edit handlers look rows up by that
     * position.
     */
    private List<DanceBean.StatusDataBean> mListCustomDance;
    /**
     * Both stay null when the intent carries no account_info extra.
     */
    private String mUserID, mAccountId;

    private static final int DANCE_TIME = 1000;//1000ms
    /**
     * Timestamp of the previous send, used to keep sends at least 200 apart.
     */
    private long mLastClickTime = 0;

    private Handler mHandler = null;
    private static final int MSG_SEND_DATA = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_dancelist;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");

        // The handler is created on the main thread with this activity as callback, so queued
        // sends arrive at handleMessage on the main looper.
        mHandler = new Handler(this);

        AccountInfoTable mXlInfo = (AccountInfoTable) getIntent().getSerializableExtra("account_info");
        if (null != mXlInfo) {
            Log.i(TAG, "onCreate() xlInfo = " + mXlInfo.toString());
            mUserID = mXlInfo.getUserId();
            // Example: getDwUserId() of 42 gives "421". sendDataToDevice instead puts
            // UserManager's id times ten, without the +1, into the command.
            mAccountId = "" + (mXlInfo.getDwUserId() * 10 + 1);
        }

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // Refetches on every resume, so the list shows dances added or edited in
        // AddMyDanceActivity after returning here.
        getDance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");

        if(mHandler != null) {
            // Drops queued and delayed sends. With mHandler null, a timestamp callback that fires
            // later makes sendDataToDevice return before posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Handles the replies to the list, delete and rename requests, which all report to this
     * activity.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body == null) {
            Log.i(TAG, "onResponse() responseBody is null!");
            return;
        }
        try {
            // The body is read once as text; any parse error below is caught and only printed.
            String result = body.string();
            Log.i(TAG, "onResponse() result = " + result + ", mIsShowDanceList = " + mIsShowDanceList);
            // A reply whose request URL equals the last list URL is treated as the list; any other
            // reply is a delete or rename status.
            mIsShowDanceList = call.request().url().equals(mDanceListUrl);
            if (mIsShowDanceList) {
                List<String> listName = new ArrayList<>();
                DanceBean danceBean = GsonUtil.fromJson(result, DanceBean.class);

                // Replaced by reference, so a delete callback that already captured an id is
                // unaffected.
                mListCustomDance = danceBean.getStatusdata();
                //把每个舞步名字提取出来保存
                for (int i = 0; i < mListCustomDance.size(); i++) {
                    String actionName = mListCustomDance.get(i).getActionName();
                    Log.i(TAG, "onResponse() actionName = " + actionName);
                    listName.add(actionName);
                }

                // Builds a fresh adapter, so row positions refer to the mListCustomDance just
                // stored.
                initDefinedDance(listName);

            } else {
                mIsShowDanceList = true;
                JSONObject jsonObject = new JSONObject(result);
                // statusinfo is only logged; the list is refetched whatever it says.
                String info = (String) jsonObject.get("statusinfo");
                Log.i(TAG, "onResponse() info = " + info);
                getDance();
                mDanceListDefineAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    //默认舞步
    private static final String[] RULE_WALTZ_OF_LOVE = {"RIGHT", "LEFT", "UP", "DOWN", "UP", "DOWN", "CLOCKWISE", "DOWN", "UP", "DOWN", "UP", "RIGHT", "LEFT"};
    /**
     * Each direction pairs with the time at the same index, and the two arrays must match in
     * length or getDanceRule returns null and nothing is sent. Here the seventh step, CLOCKWISE,
     * lasts 4490 while the others last 1000.
     */
    private static final int[] TIME_WALTZ_OF_LOVE = {1000, 1000, 1000, 1000, 1000, 1000, 4490, 1000, 1000, 1000, 1000, 1000, 1000};

    private static final String[] RULE_SWING_TOGETHER = {
            "LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "LEFT", "RIGHT", "UP", "DOWN", "UP", "DOWN"};
    private static final int[] TIME_SWING_TOGETHER = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

    /**
     * Position 0 is the waltz and 1 the swing, in the order initView adds their names. Any other
     * position leaves dataList empty, so nothing is sent.
     */
    private DanceListAdapter.DefaultDanceListener mDefaultListener = new DanceListAdapter.DefaultDanceListener() {
        @Override
        public void onItemClick(View view, int position) {
            //先请求时间戳，回调后再发送舞步
            new GetTimeStampRequest(NewDanceListActivity.this, new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(final long timeStamp) {
                    List<CommandFactory.SportControlActionData> dataList = new ArrayList<>();
                    if (position == 0) {
                        Log.d(TAG, "onTimeStampGet() get Waltz Of Love rule!");
                        dataList = getDanceRule(RULE_WALTZ_OF_LOVE, TIME_WALTZ_OF_LOVE);

                    } else if (position == 1) {
                        Log.d(TAG, "onTimeStampGet() get Swing Together rule!");
                        dataList = getDanceRule(RULE_SWING_TOGETHER, TIME_SWING_TOGETHER);
                    }

                    if (dataList != null && dataList.size() > 0) {
                        Log.i(TAG, "onTimeStampGet() dataList size = " + dataList.size());
                        sendDataToDevice(timeStamp, dataList);
                    }
                }
            });
        }
    };

    /**
     * Sets up both lists. The custom list gets its layout, swipe touch handling and divider here,
     * but its adapter only comes in initDefinedDance once the list reply arrives.
     */
    private void initView() {
        //set title_bar
        getToolbarTitle().setText(getString(R.string.control_text));
        //add click
        ((ImageView) findViewById(R.id.img_add_dance)).setOnClickListener(this);

        List<String> listDance = new ArrayList<>();
        listDance.add(getString(R.string.default_dance_waltz));//华尔兹
        listDance.add(getString(R.string.default_dance_swing));//摇摆
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView rvDefault = (RecyclerView) findViewById(R.id.recyclerview_default_dance);//默认
        rvDefault.setLayoutManager(linearLayoutManager);
        DanceListAdapter danceListDefaultAdapter = new DanceListAdapter(listDance, this);
        rvDefault.setAdapter(danceListDefaultAdapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvDefault.addItemDecoration(mDividerItemDecoration);

        //default舞步的监听
        danceListDefaultAdapter.setDefaultDanceListener(mDefaultListener);

        //取出布局中用户自定义舞步
        mRvUserDefine = (RecyclerView) findViewById(R.id.recyclerview_user_define_dance);//添加的
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvUserDefine.setLayoutManager(linearLayoutManager1);
        mRvUserDefine.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        DividerItemDecoration userMDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRvUserDefine.addItemDecoration(userMDividerItemDecoration);
    }

    // 获取用户自定义舞步
    private void getDance() {
        new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timeStamp) {
                ControlDance controlDance = new ControlDance();
                controlDance.setUserid(mUserID);
                controlDance.setTimestamp(timeStamp);
                String params = GsonUtil.toJson(controlDance);
                Log.i(TAG, "getDance() params = " + params);
                RetrofitUtil retrofitUtil = new RetrofitUtil(NewDanceListActivity.this);
                Call<ResponseBody> downloadDance = retrofitUtil.getAppUrl("http://dance-api.example:8986/Service/").downloadDance(retrofitUtil.getRequestBody(params));
                // The URL is stored before enqueueing, so it is already in place when onResponse
                // compares it with the reply.
                mDanceListUrl = downloadDance.request().url();
                retrofitUtil.enqueue(downloadDance);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add_dance://添加舞动
                startActivity(new Intent(NewDanceListActivity.this, AddMyDanceActivity.class));
                break;
            default:
                break;
        }
    }

    /*自定义的舞步用户*/
    private void initDefinedDance(List<String> listDefineDance) {
        mDanceListDefineAdapter = new DanceListAdapter(listDefineDance, this);
        mRvUserDefine.setAdapter(mDanceListDefineAdapter);
        //自定义舞步的回调
        mDanceListDefineAdapter.setOnDanceItemClickListener(new DanceListAdapter.DanceItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i(TAG, "onItemClick");
                DanceBean.StatusDataBean statusDataBean = mListCustomDance.get(position);
                ArrayList<DanceBean.StatusDataBean.DatasBean> datas = statusDataBean.getDatas();

                // 先请求时间戳才能下一步操作
                new GetTimeStampRequest(NewDanceListActivity.this, new GetTimeStampRequest.TimeStampListener() {
                    @Override
                    public void onTimeStampGet(final long timeStamp) {
                        List<CommandFactory.SportControlActionData> dataList = new ArrayList<>();

                        for (DanceBean.StatusDataBean.DatasBean dancelist : datas) {
                            String dir = dancelist.getDirection();
                            Log.i(TAG, "onTimeStampGet() dir = " + dir);
                            //将获取的舞步的汉字转换成接口中对应的参数
                            String direction = new EmotionAndControlTable().getControl(dir);

                            CommandFactory.SportControlActionData actionData = new CommandFactory.SportControlActionData();
                            actionData.setDirection(direction);
                            actionData.setTime(String.valueOf((int)dancelist.getTime()));
                            dataList.add(actionData);
                        }

                        // Unlike the default path there is no size check here, so a dance with no
                        // steps still sends a command.
                        sendDataToDevice(timeStamp, dataList);
                    }
                });
            }

            @Override
            public void delete(int position) {
                Log.i(TAG, "delete() Pos = " + position);
                // Read now, so the request carries the id of the touched row even if the list is
                // replaced before the timestamp arrives.
                final int id = mListCustomDance.get(position).getId();
                Log.i(TAG, "delete() touch dance, id = " + id);

                // 先请求时间戳才能下一步操作
                new GetTimeStampRequest(NewDanceListActivity.this, new GetTimeStampRequest.TimeStampListener() {
                    @Override
                    public void onTimeStampGet(long timeStamp) {
                        Log.i(TAG, "onTimeStampGet() mUserID = " + mUserID);

                        ControlDance controlDance = new ControlDance();
                        controlDance.setTimestamp(timeStamp);
                        controlDance.setUserid(mUserID);
                        controlDance.setId(id);

                        String controlDanceJson = GsonUtil.toJson(controlDance);

                        RetrofitUtil retrofitUtil = new RetrofitUtil(NewDanceListActivity.this);
                        Call<ResponseBody> deleteDance = retrofitUtil
                                .getAppUrl("http://dance-api.example:8986/Service/")
                                .deleteDance(retrofitUtil.getRequestBody(controlDanceJson));
                        // The reply lands in onResponse's status branch, which refetches the list.
                        retrofitUtil.enqueue(deleteDance);
                    }
                });
            }

            @Override
            public void editAction(int position) {
                DanceBean.StatusDataBean statusDataBean = mListCustomDance.get(position);
                Intent intent = new Intent(NewDanceListActivity.this, AddMyDanceActivity.class);
                // The whole dance bean goes to the editor together with tag 1; the add button in
                // onClick sends neither extra.
                intent.putExtra("actions", statusDataBean);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void editName(final int position) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewDanceListActivity.this, R.style.AlertDialog);
                //布局转化为View对象
                final View view = getLayoutInflater().inflate(R.layout.emotion_editdancename_dialog, null);

                Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
                Button btSure = (Button) view.findViewById(R.id.bt_sure);
                final EditText etDanceName = (EditText) view.findViewById(R.id.et_danceName);

                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.setView(view);

                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "onClick() click cancel");
                        alertDialog.dismiss();
                    }
                });

                btSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "onClick() click sure");
                        // The name is trimmed first. Empty closes the dialog without a request,
                        // and more than 10 characters shows a toast and keeps the dialog open. For
                        // example, "Tango" (5 characters) is sent.
                        final String danceName = etDanceName.getText().toString().trim();
                        if ("".equals(danceName)) {
                            alertDialog.dismiss();
                        } else {
                            if (danceName.length() <= 10) {
                                // 先请求时间戳才能下一步操作
                                new GetTimeStampRequest(NewDanceListActivity.this, new GetTimeStampRequest.TimeStampListener() {
                                    @Override
                                    public void onTimeStampGet(long timeStamp) throws Exception {
                                        // Unlike delete, the id is read inside the callback, from
                                        // whichever list is current at that point.
                                        int id = mListCustomDance.get(position).getId();

                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("id", id);
                                        jsonObject.put("timestamp", timeStamp);
                                        jsonObject.put("actionName", danceName);
                                        String params = String.valueOf(jsonObject);

                                        RetrofitUtil retrofitUtil = new RetrofitUtil(NewDanceListActivity.this);
                                        Call<ResponseBody> editDanceName = retrofitUtil.getAppUrl("http://dance-api.example:8986/Service/").editDanceName(retrofitUtil.getRequestBody(params));
                                        retrofitUtil.enqueue(editDanceName);
                                        // The dialog closes only after the rename request is
                                        // queued.
                                        alertDialog.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(NewDanceListActivity.this, "舞蹈名字不能超过10个字符", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Wraps the steps in a control command with the timestamp, animation 0 and the sport-control
     * type, and posts its JSON through mHandler.
     */
    private void sendDataToDevice(final long timeStamp, List<CommandFactory.SportControlActionData> dataList) {
        Log.i(TAG, "sendDataToDevice() timeStamp = " + timeStamp);
        int iAnyChatID = 0;
        // Unless the Constants flag is set, the command carries UserManager's id times ten (42
        // gives 420); otherwise it carries 0.
        if (!Constants.sIsTencentCloud) {
            iAnyChatID = UserManager.getInstance().getDwUserId(this) * 10;
            Log.d(TAG, "requestRemoteCamera() iAnyChatID = " + iAnyChatID);
        }

        String type = "control";
        CommandFactory.CommandControlBean bean = (CommandFactory.CommandControlBean) CommandFactory.instance().create(type);

        bean.setTimestamp(timeStamp);
        bean.setType(CommandFactory.TYPE_SPORT_CONTROL);
        bean.setAnimation(0);
        bean.setData(dataList);
        bean.setAnychatId(iAnyChatID);

        String params = bean.classToJson();
        Log.i(TAG, "sendDataToDevice() mLastClickTime = " + mLastClickTime);
        // Read once into a local, so the null check and the post use the same reference even if
        // onDestroy clears the field.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        //两次发送间隔过短时延迟200发送
        if ((timeStamp - mLastClickTime) < 200L) {
            Log.i(TAG, "sendDataToDevice() delayed 200 send message");
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SEND_DATA, params), 200L);
        } else {
            Log.i(TAG, "sendDataToDevice() send message");
            handler.sendMessage(handler.obtainMessage(MSG_SEND_DATA, params));
        }
        // Updated on every send, whether delayed or not, so the gap is measured from the last
        // request and not from the last delivery.
        mLastClickTime = timeStamp;
    }

    /**
     * Turns parallel direction and time arrays into action data in index order. It returns null
     * for null, empty or unequal-length input, which the caller treats as nothing to send.
     */
    private List<CommandFactory.SportControlActionData> getDanceRule(String[] arrDirection, int[] arrTime) {
        if (arrDirection == null || arrTime == null
                || arrDirection.length <= 0 || arrTime.length <= 0
                || arrDirection.length != arrTime.length) {
            Log.e(TAG, "getDanceRule() arrDirection or arrTime data error!");
            return null;
        }

        List<CommandFactory.SportControlActionData> dataList = new ArrayList<>();

        for (int i = 0; i < arrDirection.length; i++) {
            CommandFactory.SportControlActionData actionData = new CommandFactory.SportControlActionData();
            actionData.setDirection(arrDirection[i]);
            actionData.setTime(String.valueOf(arrTime[i]));
            dataList.add(actionData);
        }

        return dataList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SEND_DATA) {
            sendMsg(mAccountId, (String) msg.obj);
        }
        return true;
    }
}
