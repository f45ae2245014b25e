/*
 * Shows a user's voice record history in a pull-to-refresh list. On creation it reads the user id
 * from the launching intent, binds the views and asks for a server timestamp. It then posts a JSON
 * request carrying that timestamp, the user id and a record count. The INet callbacks parse the
 * reply, rebuild the shared record list and post MSG_SHOW_NEWS to a Handler, whose handleMessage
 * refreshes the adapter and stops the refresh indicators. Pulling down or loading more raises the
 * count by 10 and repeats the whole request.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.VoiceRecordRequest;
import com.zentaria.mateapp.bean.http.response.VoiceRecordResult;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.adapter.VoiceRecordListAdapter;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VoiceRecordActivity extends BaseActivity implements Handler.Callback, INet {

  private static final String TAG = VoiceRecordActivity.class.getSimpleName();


  /**
   * The only message handled. Each network outcome posts it, except a reply whose statuscode is
   * not "0", so the list redraws and the refresh and load indicators stop.
   */
  private static final int MSG_SHOW_NEWS = 0;
  /**
   * 600000 ms. A kept record sent less than this after the last stamped record gets an empty time
   * label.
   */
  private static final long MESSAGE_INTERVAL_TIME = TimeUnit.MINUTES.toMillis(10);

  @BindView(R.id.xrL_update_list)
  XRefreshView mRefreshView;
  @BindView(R.id.lv_voice_record)
  ListView mLvRecord;

  /**
   * Set from the "account_info" intent extra in initData and sent with each request.
   */
  private String mUserId = "";
  /**
   * Number of records requested. It starts at 10, grows by 10 on every pull-down refresh or
   * load-more, and is never lowered, so each request asks for a longer history.
   */
  private int mRefreshNum = 10;
  /**
   * Backing list shared with the adapter. addVoiceRecordData refills this same instance in place,
   * so the adapter keeps seeing it.
   */
  private List<VoiceRecordResult.StatusData> mRecordDataList = null;
  private VoiceRecordListAdapter mVoiceRecordAdapter = null;
  private Unbinder mUnbinder = null;
  private Handler mHandler = null;

  /**
   * Both pull-down and load-more widen the request by 10 and fetch again. The shown list is
   * replaced, not appended to, when the reply arrives.
   */
  private XRefreshView.XRefreshViewListener mXrvListener = new XRefreshView.XRefreshViewListener() {
    @Override
    public void onRefresh() {
      Log.d(TAG, "onRefresh() enter");
      mRefreshNum += 10;
      requestVoiceRecord();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
      Log.d(TAG, "onRefresh() enter");
    }

    @Override
    public void onLoadMore(boolean isSilence) {
      Log.d(TAG, "onLoadMore() enter");
      mRefreshNum += 10;
      requestVoiceRecord();
    }

    @Override
    public void onRelease(float direction) {
      Log.d(TAG, "onRelease() enter");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(TAG, "onCreate()");
    // initData must run before initView, because it binds the views and creates the list that the
    // adapter wraps.
    initData();
    initView();
    requestVoiceRecord();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_layout_voice_record;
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
    Log.i(TAG, "onDestroy() ");

    // Clearing queued messages keeps handleMessage from touching views after they are unbound
    // below. Nulling the handler makes the later null-checked callbacks skip posting.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }

    if (mUnbinder != null) {
      mUnbinder.unbind();
    }


  }

  /**
   * Runs on the thread that created mHandler in initData. TRANSCRIPT_MODE_NORMAL with
   * stack-from-bottom keeps rows anchored at the bottom and scrolls there on a data change only
   * when the last row was already visible. Returning true marks the message handled.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_SHOW_NEWS:
        Log.i(TAG, "handleMessage() MSG_SHOW_NEWS");
        mVoiceRecordAdapter.notifyDataSetChanged();
        mLvRecord.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mLvRecord.setStackFromBottom(true);
        mRefreshView.stopRefresh();
        mRefreshView.stopLoadMore();
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    final ResponseBody responseBody = response.body();
    // A missing body still posts the message, so the refresh and load indicators do not keep
    // spinning.
    if (responseBody == null) {
      Log.e(TAG, "onResponse() responseBody is null!");
      if (mHandler != null) {
        mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
      }
      return;
    }

    try {
      final String result = responseBody.string();
      Log.d(TAG, "onResponse() result = " + result);
      JSONObject jsonResult = new JSONObject(result);
      String statusCode = jsonResult.getString("statuscode");
      // Only statuscode "0" counts as success, and the same text is then parsed again with Gson
      // into VoiceRecordResult. Any other code only logs statusinfo.
      if ("0".equals(statusCode)) {
        VoiceRecordResult voiceRecordResult = GsonUtil.fromJson(result, VoiceRecordResult.class);
        addVoiceRecordData(voiceRecordResult.getStatusData());
        mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
      } else {
        String statusInfo = jsonResult.getString("statusinfo");
        Log.d(TAG, "onResponse() statusInfo = " + statusInfo);
      }
    } catch (Exception e) {
      // Covers reading the body, missing JSON keys, Gson parsing and a non-numeric send time. The
      // message is still posted so the indicators stop.
      e.printStackTrace();
      if (mHandler != null) {
        mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
      }
    }
  }

  @Override
  public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
    Log.d(TAG, "onError() enter");
    if (mHandler != null) {
      mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    Log.d(TAG, "onFailure() enter");
    if (mHandler != null) {
      mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
    }
  }

  /**
   * Requires an AccountInfoTable under "account_info" in the intent. ButterKnife.bind fills
   * mRefreshView and mLvRecord and returns the Unbinder that is released in onDestroy.
   */
  private void initData() {
    mUnbinder = ButterKnife.bind(this);
    // Handler(Callback) uses the looper of the calling thread, here the one running onCreate, and
    // routes messages to handleMessage.
    mHandler = new Handler(this);
    mRecordDataList = new ArrayList<>();
    final AccountInfoTable account = (AccountInfoTable) getIntent().getSerializableExtra("account_info");
    mUserId = account.getUserId();
    Log.i(TAG, "initData() mUserId = " + mUserId);
  }

  private void initView() {
    getToolbarTitle().setText(getString(R.string.dxl_voice_record));

    // Pull-down refresh and pull-up load-more are both enabled. Auto refresh is off, since
    // onCreate sends the first request itself.
    mRefreshView.setPullLoadEnable(true);
    mRefreshView.setPullRefreshEnable(true);
    mRefreshView.restoreLastRefreshTime(0);
    mRefreshView.setAutoRefresh(false);
    mRefreshView.setPinnedTime(500);
    mRefreshView.setXRefreshViewListener(mXrvListener);
    mVoiceRecordAdapter = new VoiceRecordListAdapter(mRecordDataList, this);
    mLvRecord.setAdapter(mVoiceRecordAdapter);
    mLvRecord.setDivider(null);
  }

  /**
   * Rebuilds mRecordDataList from a reply, walking it from last to first so the order is reversed.
   * Only entries with a non-empty service reply are kept, and each kept entry's send time is
   * rewritten in place. The time comes in as epoch milliseconds in text. It becomes "HH:mm
   * yyyy-M-d" when at least 10 minutes have passed since the last stamped entry, and "" otherwise.
   * Example: kept entries at 12:00, 12:05 and 12:12 get a stamp, "", and a stamp, because 12:12 is
   * 12 minutes past 12:00. An empty or null reply leaves the old list untouched.
   */
  private void addVoiceRecordData(List<VoiceRecordResult.StatusData> statusDataList) {
    if (statusDataList == null || statusDataList.size() <= 0) {
      Log.e(TAG, "addVoiceRecordData() statusDataList is null");
      return;
    }

    // Clearing first makes each reply replace the shown list rather than add to it.
    mRecordDataList.clear();
    long lastTimestamp = 0L;
    for (int i = (statusDataList.size() -1); i >= 0; i--) {
      VoiceRecordResult.StatusData data = statusDataList.get(i);
      Log.d(TAG, "addVoiceRecordData() data = " + data.toString());
      if (!TextUtils.isEmpty(data.getReplyFromService())) {
        // Long.valueOf throws NumberFormatException on non-numeric text, which ends in
        // onResponse's catch.
        long currentTimestamp = Long.valueOf(data.getSendTime());
        if ((currentTimestamp - lastTimestamp) >= MESSAGE_INTERVAL_TIME) {
          DateFormat dateFormat = new SimpleDateFormat("HH:mm yyyy-M-d", Locale.ENGLISH);
          String strTimestamp = dateFormat.format(currentTimestamp);
          data.setSendTime(strTimestamp);
          Log.d(TAG, "updateUiContent() strTimestamp = " + strTimestamp);
          lastTimestamp = currentTimestamp;
        } else {
          data.setSendTime("");
        }
        mRecordDataList.add(data);
      }
    }
  }

  /**
   * Works in two steps. GetTimeStampRequest first yields a timestamp, and only in its callback is
   * the VoiceRecordRequest built, serialized to JSON and enqueued. RetrofitUtil is constructed
   * with this activity, which implements INet.
   */
  private void requestVoiceRecord() {
    new GetTimeStampRequest(this, new GetTimeStampRequest.TimeStampListener() {
      @Override
      public void onTimeStampGet(long timestamp) {
        VoiceRecordRequest recordRequest = new VoiceRecordRequest();
        recordRequest.setTimestamp(timestamp);
        recordRequest.setUserId(mUserId);
        // mRefreshNum is read when the timestamp arrives, not when this method is called.
        recordRequest.setDataCount(mRefreshNum);
        final String param = GsonUtil.toJson(recordRequest);
        Log.d(TAG, "onTimeStampGet() param = " + param);

        final RetrofitUtil retrofitUtil = new RetrofitUtil(VoiceRecordActivity.this);
        final Call<ResponseBody> call = retrofitUtil.getAppUrl("http://nlp.service.example:8890/")
            .getVoiceRecord(retrofitUtil.getRequestBody(param));
        retrofitUtil.enqueue(call);
      }
    });
  }
}
