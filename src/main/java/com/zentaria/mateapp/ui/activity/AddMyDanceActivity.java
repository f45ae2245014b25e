/*
 * Builds a new dance, or edits an existing one, as a list of timed moves. Each direction or ring
 * button opens a picker dialog for a duration of 1.0–5.0 seconds. Confirming appends a DatasBean
 * (direction, milliseconds) to the list shown by MyAcionListAdapter and adds to TotalTime, which
 * is displayed in seconds. The "tag" extra picks the mode: 0 passes the list on to AddDanceName
 * for naming and upload, and 1 edits the StatusDataBean from the "actions" extra, with
 * changeDanceAction sending the update. A 90,000 ms cap on TotalTime blocks adding moves and
 * saving.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.ControlDance;
import com.zentaria.mateapp.bean.DanceBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.adapter.MyAcionListAdapter;
import com.zentaria.mateapp.util.DensityUtil;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.PickerView;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddMyDanceActivity extends BaseActivity implements INet {
    @BindView(R.id.control_down)
    ImageView down;
    @BindView(R.id.control_up)
    ImageView up;
    @BindView(R.id.control_left)
    ImageView left;
    @BindView(R.id.control_right)
    ImageView right;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.all_time)
    TextView actionTotalTime;
    @BindView(R.id.control_ring)
    ImageView ring;
    private ArrayList<DanceBean.StatusDataBean.DatasBean> danceActionlist;
    private final static String TAG = AddMyDanceActivity.class.getSimpleName();
    /**
     * Total duration of all moves in milliseconds. Adding a move increases it, and the adapter's
     * TimeChangeListener replaces it.
     */
    private float TotalTime = 0.0f;
    /**
     * Mode from the intent: 1 edits an existing dance, and 0 (also used when the extra is missing)
     * builds a new one.
     */
    private int tag;
    private MyAcionListAdapter myAcionListAdapter;
    private AlertDialog chooseActionDialog;
    /**
     * Picker selection in seconds as text. It is reset to "3" after each confirmed move, so a
     * dialog where nothing is picked adds 3 seconds.
     */
    private String sec = "3"; //dance action time;
    private String actionName;
    /**
     * Server id of the dance being edited; it is only set in mode 1 and is sent with the update.
     */
    private int danceId;

    /**
     * Each arrow or ring maps to a fixed direction label, which becomes the move's direction and
     * the dialog title; save goes to saveDanceAction.
     */
    @OnClick({R.id.control_down, R.id.control_up, R.id.control_left, R.id.control_right, R.id.bt_save, R.id.control_ring})
    void directionClick(View view) {
        switch (view.getId()) {
            case R.id.control_down:
                setDanceAction("后退");
                break;
            case R.id.control_up:
                setDanceAction("前进");
                break;
            case R.id.control_left:
                setDanceAction("左转");
                break;
            case R.id.control_right:
                setDanceAction("右转");
                break;
            case R.id.control_ring:
                setDanceAction("转圈");
                break;
            case R.id.bt_save:
                saveDanceAction();
                break;
        }
    }



    /**
     * Dismisses a dialog that may still be showing, so it is not left attached to a destroyed
     * activity.
     */
    protected @Override
    void onDestroy() {
        super.onDestroy();
        if (chooseActionDialog != null) {
            chooseActionDialog.dismiss();
            chooseActionDialog = null;
        }
    }

    /**
     * Alias of this activity as INet, handed to RetrofitUtil inside the timestamp lambda in
     * changeDanceAction.
     */
    INet iNet = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tag = getIntent().getIntExtra("tag", 0);
        // initlayout must run first because it sets actionName in edit mode, and the toolbar title
        // depends on it.
        initlayout();
        setToolbarTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.control_addmydance_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Re-enables save whenever the screen returns to the foreground, because saveDanceAction
        // disables it.
        bt_save.setEnabled(true);
    }

    private void setToolbarTitle() {
        if (actionName != null) {
            getToolbarTitle().setText(actionName);
        } else {
            getToolbarTitle().setText("添加动作");
        }
    }

    /**
     * Sets the dialog width to 280 dp converted to pixels. requireNonNull throws if the dialog has
     * no window.
     */
    public void setTransparent(AlertDialog chooseActionDialog) {
        Window window = chooseActionDialog.getWindow();
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        params.width = DensityUtil.dip2px(this, 280);
        window.setAttributes(params);
    }

    /**
     * 当动作总时间超过1.5分钟时，提示用户，重新拆分动作
     */
    private void showTimeOutDialog() {
        // Save is re-enabled after the warning, so the user can remove moves and try again.
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.DialogShowTimeLimited();
        bt_save.setEnabled(true);
    }

    private void initDanceActionDialog(final String title) {
        // Durations offered run from 1.0 to 5.0 seconds in half-second steps.
        ArrayList<String> data = new ArrayList<>();

        data.add("1.0");
        data.add("1.5");
        data.add("2.0");
        data.add("2.5");
        data.add("3.0");
        data.add("3.5");
        data.add("4.0");
        data.add("4.5");
        data.add("5.0");

        View mView = getLayoutInflater().inflate(R.layout.control_mydialog, null);
        PickerView dialog_pv = mView.findViewById(R.id.pv);
        dialog_pv.setData(data);

        chooseActionDialog = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        chooseActionDialog.setView(mView);
        dialog_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Only records the choice; the move is created when the confirm button is pressed.
                sec = text;
                Toast.makeText(AddMyDanceActivity.this, "选择了 " + sec + " 秒", Toast.LENGTH_SHORT).show();
            }
        });
        TextView tv = mView.findViewById(R.id.tv_direct);

        tv.setText(title);
        TextView tv_cancel = mView.findViewById(R.id.bt_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseActionDialog.dismiss();
            }
        });
        Button bt_sure = mView.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseActionDialog.dismiss();
                DanceBean.StatusDataBean.DatasBean bean = new DanceBean.StatusDataBean.DatasBean();
                bean.setDirection(title);
                Log.d(TAG, "onClick: sec = " + sec);
                // Seconds become milliseconds: "2.5" gives 2500.0f, which is stored on the move
                // and added to TotalTime.
                float acTime = Float.parseFloat(sec) * 1000;
                bean.setTime(acTime);
                danceActionlist.add(bean);
                Log.i(TAG, "onClick : " + danceActionlist.toString());
                myAcionListAdapter.notifyDataSetChanged();
                TotalTime += acTime;
                // The move is already added when this check runs, so going over the cap only
                // warns. Example: 89,000 + 2,500 = 91,500 ms exceeds 90,000, the warning shows,
                // and the move stays in the list.
                if (TotalTime > 90000f) {
                    showTimeOutDialog();
                }
                if (TotalTime != 0) {
                    // Shown in seconds: 91,500 ms displays as "91.5".
                    actionTotalTime.setText(String.valueOf(TotalTime / 1000));
                } else {
                    actionTotalTime.setText("0.0");
                }
                sec = "3";
            }
        });
        chooseActionDialog.show();
    }

    private void initlayout() {
        // In edit mode, the list is the bean's own list, so moves added here go into that object.
        // TotalTime starts as the sum of the stored times: moves of 1000 and 2500 ms give 3500,
        // shown as "3.5".
        if (tag == 1) {
            DanceBean.StatusDataBean statusDataBean = (DanceBean.StatusDataBean) getIntent().getSerializableExtra("actions");
            actionName = statusDataBean.getActionName();
            danceId = statusDataBean.getId();
            danceActionlist = statusDataBean.getDatas();

            for (int i = 0; i < danceActionlist.size(); i++) {
                float timeF = danceActionlist.get(i).getTime();
                TotalTime += timeF;
            }
        } else {
            danceActionlist = new ArrayList<>();
        }
        ListView mlistView = findViewById(R.id.side_listview);
        // The adapter gets the same list instance, so notifyDataSetChanged after an add is enough
        // to refresh the view.
        myAcionListAdapter = new MyAcionListAdapter(AddMyDanceActivity.this, danceActionlist, TotalTime);
        mlistView.setAdapter(myAcionListAdapter);
        if (TotalTime != 0) {
            actionTotalTime.setText(String.valueOf(TotalTime / 1000));
        } else {
            actionTotalTime.setText("0.0");
        }
        // The adapter reports a new total (for example after a move is removed), and the activity
        // adopts it as TotalTime and updates the seconds label.
        myAcionListAdapter.setOnTimeChangeListener(new MyAcionListAdapter.TimeChangeListener() {
            @Override
            public void remindTimeChange(float leftTime) {
                TotalTime = leftTime;
                Log.d(TAG, "remindTimeChange: " + TotalTime);
                float tt = leftTime;
                if (tt != 0) {
                    actionTotalTime.setText(String.valueOf(tt / 1000));
                } else {
                    actionTotalTime.setText("0.0");
                }
                myAcionListAdapter.setTotalTime(0);
            }

        });
    }

    /**
     * The cap is checked before the picker opens, so the user can still add moves at exactly
     * 90,000 ms and is blocked only above it.
     */
    public void setDanceAction(String title) {
        if (TotalTime > 90000f) {
            showTimeOutDialog();
        } else {
            initDanceActionDialog(title);
        }
    }


    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Logs the HTTP status of the failed save; the user only sees a generic failure toast.
        Log.e(TAG, "onError: " + response.code());
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "onFailure: ", t);
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any response delivered here counts as a saved update: the body is not read, and the dance
     * list opens for the current account.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        startActivity(new Intent(AddMyDanceActivity.this, NewDanceListActivity.class)
                .putExtra("account_info", UserManager.getInstance().getDisplayAccountInfo(this)));
        finish();
    }

    /**
     * Save is disabled first. Every branch that does not leave the screen turns it back on. An
     * empty list (TotalTime 0) or no network shows a toast. In mode 1, a valid list shows an edit
     * dialog that receives this activity, and the update itself is sent by changeDanceAction.
     */
    private void saveDanceAction() {
        Log.d(TAG, "saveDanceAction: ");
        bt_save.setEnabled(false);
        if (TotalTime > 90000) {
            showTimeOutDialog();
        } else if (tag == 0) {
            if (TotalTime != 0) {
                //进入接口上传数据类，服用adddance中的表单提交
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    bt_save.setEnabled(true);
                    Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                } else {
                    addNewDanceActon();
                }
            } else {
                bt_save.setEnabled(true);
                Toast.makeText(this, "请先添加舞蹈动作", Toast.LENGTH_LONG).show();
            }
        } else if (tag == 1) {
            if (TotalTime != 0) {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    bt_save.setEnabled(true);
                    Toast.makeText(this, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                } else {
                    bt_save.setEnabled(true);
                    DialogUtil dialogUtil = new DialogUtil(this);
                    dialogUtil.DialogDanceEdit(this);
                }
            } else {
                bt_save.setEnabled(true);
                Toast.makeText(this, "请先添加舞蹈动作", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 跳转到添加舞蹈名字页面,并传递舞蹈数据对象ControlDance,在该页面中将舞蹈对象上传到服务器
     */
    private void addNewDanceActon() {
        // The ControlDance carries only the moves. AddDanceName adds the name, timestamp and user
        // id before uploading. This screen finishes, so going back from the naming screen does not
        // return here.
        Log.d(TAG, "tag =  0");
        ControlDance controlDance = new ControlDance();
        controlDance.setDatas(danceActionlist);
        Intent intent = new Intent(AddMyDanceActivity.this, AddDanceName.class);
        intent.putExtra("param", controlDance);
        startActivity(intent);
        finish();
    }


    /**
     * 编辑舞蹈动作 上传数据
     */
    public void changeDanceAction() {
        Log.d(TAG, "tag =  1");

        // The update waits for a server timestamp, then sends the moves together with the dance's
        // existing name, the current user id and danceId through updateDance. Results come back
        // through this activity's INet callbacks.
        new GetTimeStampRequest(this, timestamp -> {
            ControlDance controlDance = new ControlDance();
            controlDance.setDatas(danceActionlist);
            controlDance.setTimestamp(timestamp);
            controlDance.setUserid(UserManager.getInstance().getUserId(AddMyDanceActivity.this));
            controlDance.setActionName(actionName);
            controlDance.setId(danceId);
            String jsonDance = new Gson().toJson(controlDance);
            Log.d(TAG, "param " + jsonDance);
            RetrofitUtil retrofitUtil = new RetrofitUtil(iNet);
            retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://dance.example:8986/api/").updateDance(retrofitUtil.getRequestBody(jsonDance)));
        });

    }
}
