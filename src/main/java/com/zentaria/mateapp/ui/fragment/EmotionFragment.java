/*
 * Shows the message history with the displayed account's device and lets the user type a short
 * text, optionally tagged with one emotion, and send it. onCreateView binds the views, then
 * initMember, initView and requestEmotionData run in that order. Each request first gets a
 * timestamp through GetTimeStampRequest and then enqueues a call on RetrofitUtil, whose INet
 * callbacks fill mEmotionDataList and post MSG_SHOW_NEWS so handleMessage redraws the list.
 * Sending also gets a timestamp, then transMessage pushes the text to the device, uploads it and
 * appends it locally. mEmotionIndex is shared by the text watcher, the emotion buttons and the
 * send path, and holds the 1-based position of the chosen emotion, or 0 for none.
 */
package com.zentaria.mateapp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.AppUrl;
import com.zentaria.mateapp.bean.EmotionGetMessageParam;
import com.zentaria.mateapp.bean.EmotionItem;
import com.zentaria.mateapp.bean.EmotionMessage;
import com.zentaria.mateapp.bean.EmotionMessageBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.zentaria.mateapp.ui.adapter.EmotionListViewAdapter;
import com.zentaria.mateapp.ui.adapter.EmotionPageAdapter;
import com.zentaria.mateapp.util.DateUtil;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 消息管理
 */
public class EmotionFragment extends BaseFragment<BaseActivity>
        implements CompoundButton.OnCheckedChangeListener, Handler.Callback, View.OnClickListener, INet {

    private static final String TAG = "EmotionFragment";

    /**
     * 当消息数据获取成功时,发送该消息,提示ui
     */
    private static final int MSG_SHOW_NEWS = 0;

    @BindView(R.id.lv_list)
    ListView mLvRecord;
    @BindView(R.id.news_list)
    XRefreshView mRefreshView;
    @BindView(R.id.et_content)
    EditText mEdtInputMessage;
    @BindView(R.id.vp_emotion)
    ViewPager mViewPager;
    @BindView(R.id.container_emotion_item)
    LinearLayout mEmotionLayout;
    @BindView(R.id.bt_send)
    Button mBtnSend;
    @BindView(R.id.iv_emotion)
    ImageView mIvEmotion;
    @BindView(R.id.indicator_one)
    RadioButton mCircleIndicatorOne;
    @BindView(R.id.indicator_two)
    RadioButton mCircleIndicatorTwo;
    @BindView(R.id.indicator_three)
    RadioButton mCircleIndicatorThree;
    /*
      点击消息时间限制。时间间隔为5分钟。
     */
    private static final long MESSAGE_INTERVAL_TIME = TimeUnit.MINUTES.toMillis(5);
    /*
     * 输入内容超过50个字符时,进行提示
     * */
    private static final int STRING_MAX_LENGTH = 50;
    /**
     * 直接点击消息,记录时间。点击消息间隔5分钟后,提示时间
     */
    private long mLastSendTime = 0;
    /**
     * 手机用户的编号
     */
    private String mUserId = "";
    /**
     * 设备物理地址
     */
    private String mMacAddress = "";
    /**
     * 表情列表的索引
     */
    private int mEmotionIndex = 0;
    /**
     * 下拉刷新加载数据,刷新的数据条数
     */
    private int mRefreshNum = 10;
    /**
     * 记录当前显示的用户id,用于发消息
     */
    private String mAccountId = "";
    /**
     * Kept from onCreateView so initEmotionLayout can inflate the three emotion pages, which means
     * it must be assigned before initView runs.
     */
    private LayoutInflater mInflater;
    /**
     * 表情的Radio按钮,保存ViewPager中所有表情的按钮
     */
    private ArrayList<RadioButton> mRadioButtonsList = null;
    /**
     * 底部表情指示图标,指示表情翻页进度
     */
    private ArrayList<RadioButton> mBottomCircles = null;
    /**
     * 消息的集合
     */
    private ArrayList<EmotionItem> mEmotionDataList = null;
    /**
     * Built with this fragment as its INet listener, so replies to both the history download and
     * the message upload arrive in onResponse, onError or onFailure.
     */
    private RetrofitUtil mRetrofitUtil = null;
    /**
     * Wraps the same mEmotionDataList instance, so any change made to that list shows only after
     * notifyDataSetChanged is called.
     */
    private EmotionListViewAdapter mEmotionAdapter = null;
    private Unbinder mUnbinder = null;
    /**
     * Created in initMember with this fragment as the callback, so MSG_SHOW_NEWS is handled by
     * handleMessage. onDestroy sets it to null, and the error paths check for that before posting.
     */
    private Handler mHandler = null;
    private InputMethodManager mInputMethodManager = null;
    /**
     * 下拉刷新监听器,下拉屏幕,加载十条数据
     */
    private XRefreshView.XRefreshViewListener mXrvListener = new XRefreshView.XRefreshViewListener() {
        // Each pull-down adds 10 to the page size and asks for page 1 again, so the first pull
        // asks for 20 messages and the next for 30. addEmotionData clears the list before
        // refilling it, so older messages are added without duplicates.
        @Override
        public void onRefresh()// 完成下拉刷新的回调, 后台去获取数据了
        {
            Log.d(TAG, "onRefresh() enter");
            mRefreshNum += 10;
            // 下拉加载十条消息
            requestEmotionData();
        }

        @Override
        public void onRefresh(boolean isPullDown) {
            Log.d(TAG, "onRefresh() enter");
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            Log.d(TAG, "onLoadMore() enter");
        }

        @Override
        public void onRelease(float direction) {
            Log.d(TAG, "onRelease() enter");
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
    /*
     编辑框输入字符选择监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Text as it stood before the current edit, used to notice that an edit removed the
        // closing bracket of an emotion tag.
        private String strBeforeText = "";
        // Set when onTextChanged rewrites the text, and cleared in afterTextChanged once the
        // cursor has been moved to the end.
        private boolean bIsSelectionEnd = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d(TAG, "beforeTextChanged() enter, text = " + charSequence);
            strBeforeText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d(TAG, "onTextChanged() enter, text = " + charSequence);
            // Enables the send button only while the trimmed text is not empty, so text made only
            // of spaces cannot be sent.
            if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                mBtnSend.setBackgroundResource(R.drawable.emotion_send_btn);
                mBtnSend.setEnabled(true);
                mBtnSend.setClickable(true);
            } else {
                mBtnSend.setBackgroundResource(R.drawable.emotion_send_btn_no_message);
                mBtnSend.setEnabled(false);
                mBtnSend.setClickable(false);
            }

            // Matches an edit that deleted the "]" while a "[" remains. For example, backspacing
            // "hi[happy]" gives "hi[happy". The tag is removed only while an emotion is selected.
            if (strBeforeText.contains("]") && charSequence.toString().contains("[") && !charSequence.toString().contains("]")) {
                if (mEmotionIndex != 0) {
                    Log.d(TAG, "onTextChanged() enter, strBeforeText = " + strBeforeText);
                    // 删除了表情标签的"]"时,将整个表情标签去掉
                    strBeforeText = strBeforeText.replaceAll("(?<=\\[)(\\S+)(?=])", "").replace("[", "").replace("]", "");
                    // setText runs this watcher again. In that nested pass the new text has no
                    // "[", so afterTextChanged resets mEmotionIndex to 0. The flag set on the next
                    // line is read only by the outer afterTextChanged.
                    mEdtInputMessage.setText(strBeforeText);
                    bIsSelectionEnd = true;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d(TAG, "afterTextChanged() enter, editable = " + editable.toString());
            // Any text missing either bracket counts as having no emotion, so deleting a tag by
            // hand also clears the selection.
            if (!editable.toString().contains("[") || !editable.toString().contains("]")) {
                Log.d(TAG, "afterTextChanged() mEmotionIndex = 0");
                mEmotionIndex = 0;
            }
            Log.d(TAG, "afterTextChanged() bIsSelectionEnd = " + bIsSelectionEnd);
            if (bIsSelectionEnd) {
                // The cursor goes to the length of the trimmed text, which is the end of the text
                // rewritten by onTextChanged.
                String strEdtContent = mEdtInputMessage.getText().toString().trim();
                // 如果实现光标移动到最后,应该在此处设置,在ontextChanged中设置无效,
                // 因为此时后面的数据还未加载进去
                mEdtInputMessage.setSelection(strEdtContent.length());
                bIsSelectionEnd = false;
            }
        }
    };
    /**
     * On a press in the input while the emotion panel is showing, switches to the keyboard and
     * returns true, so the EditText does not also handle that touch. In every other case it
     * returns false and normal handling goes on.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            /* 点击输入框时,若表情界面显示,则表情界面消失,并且弹出软键盘 */
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view == mEdtInputMessage) {
                Log.i(TAG, "onTouch() mEdtInputMessage, mEmotionLayout.isShown() = " + mEmotionLayout.isShown());
                if (mEmotionLayout.isShown()) {
                    showSoftInput();
                    return true;
                }
            }
            return false;
        }
    };
    private ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Checks only the indicator whose index equals the selected page and unchecks the
            // rest. The three pages map one to one to the three circles.
            Log.d(TAG, "onPageSelected() position = " + i);
            for (int position = 0; position < mBottomCircles.size(); position++) {
                if (position == i) {
                    mBottomCircles.get(i).setChecked(true);
                } else {
                    mBottomCircles.get(position).setChecked(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            Log.d(TAG, "onPageScrollStateChanged() enter");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
    }

    /**
     * Binding must happen first because initMember and initView use the bound views. mInflater
     * must be set before initView inflates the emotion pages.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_emotion, container, false);
        // ButterKnife
        mUnbinder = ButterKnife.bind(this, view);
        mInflater = inflater;
        // 初始化界面成员
        initMember();
        //初始化界面布局
        initView();
        // 网络加载刷新,获取接口数据
        requestEmotionData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden when the screen opens and lets the window resize when the
        // keyboard appears later.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() ");
        // Drops queued messages and clears the handler, so a network reply that arrives after
        // destruction skips posting wherever it checks for null.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (null != mRetrofitUtil) {
            mRetrofitUtil = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Posted after a successful fetch and also after errors, failures and parse exceptions, so
        // the refresh header is stopped on those paths too. Stacking from the bottom keeps the
        // newest message in view.
        if (message.what == MSG_SHOW_NEWS) {
            Log.i(TAG, "handleMessage() MSG_SHOW_NEWS");
            mEmotionAdapter.notifyDataSetChanged();
            mLvRecord.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            mLvRecord.setStackFromBottom(true); // 使列表默认滚动到最后一行
            mRefreshView.stopRefresh();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Sending goes ahead only while NetworkUtil reports a connection. Otherwise a toast is
        // shown and nothing is sent.
        if (view == mBtnSend) {
            Log.i(TAG, "onClick() mBtnSend");
            if (NetworkUtil.isNetworkAvailable(mActivity)) {
                Log.i(TAG, "onClick() start send");
                sendNewMsgToDevice();
            } else {
                Log.i(TAG, "onClick() network is disconnect");
                Toast.makeText(mActivity, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } else if (view == mIvEmotion) {
            Log.i(TAG, "onClick() mIvEmotion, mEmotionLayout.isShown() = " + mEmotionLayout.isShown());
            // The emotion icon works as a toggle: if the panel is showing it switches to the
            // keyboard, otherwise it hides the keyboard and shows the panel.
            if (mEmotionLayout.isShown()) {
                showSoftInput();
            } else {
                hideSoftInput();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d(TAG, "onCheckedChanged() enter");
        // The loop below unchecks the other buttons, and each of those changes calls this listener
        // again with false. Returning early here stops those calls from rewriting the text.
        if (!isChecked) {
            Log.d(TAG, "onCheckedChanged() is not checked, return!");
            return;
        }

        String buttonText = buttonView.getText().toString().trim();
        // The button labelled 默认 disables sending, and every other emotion enables it.
        if (buttonText.equals("默认")) {
            mBtnSend.setEnabled(false);
            mBtnSend.setClickable(false);
            mBtnSend.setBackgroundResource(R.drawable.emotion_send_btn_no_message);
        } else {
            mBtnSend.setEnabled(true);
            mBtnSend.setClickable(true);
            mBtnSend.setBackgroundResource(R.drawable.emotion_send_btn);
        }

        String edtContent = mEdtInputMessage.getText().toString().trim();

        // 在文本中添加表情信息,已有表情标签时替换,否则在后面添加
        if (edtContent.contains("[") && edtContent.contains("]")) {
            edtContent = edtContent.replaceAll("(?<=\\[)(\\S+)(?=])", buttonText);
        } else {
            edtContent = edtContent + "[" + buttonText + "]";
        }

        Log.d(TAG, "onCheckedChanged() edtContent = " + edtContent);
        mEdtInputMessage.setText(edtContent);
        mEdtInputMessage.setSelection(edtContent.length());

        // Leaves only the clicked button checked and highlighted, and sets mEmotionIndex to its
        // list position plus one. For example, the fourth button gives 4, and 0 stays free to mean
        // no emotion.
        for (int i = 0; i < mRadioButtonsList.size(); i++) {
            if (mRadioButtonsList.get(i) != buttonView) {
                mRadioButtonsList.get(i).setChecked(false);
                mRadioButtonsList.get(i).setTextColor(getResources().getColor(R.color.tone_color));
            } else {
                mRadioButtonsList.get(i).setChecked(true);
                mEmotionIndex = i + 1;
                mRadioButtonsList.get(i).setTextColor(getResources().getColor(R.color.dark_red));
            }
        }
    }

    /**
     * The reply's "statusinfo" text tells a history download apart from an upload. A download is
     * parsed into the list and redrawn, while an upload is only logged.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // 判断消息是下载还是上传, 并更新UI.
        ResponseBody responseBody = response.body();
        if (null != responseBody) {
            String responseResult = null;
            try {
                // Reads the whole body as text. Any read, JSON or cast error in the block lands in
                // the catch, which still posts MSG_SHOW_NEWS so the refresh header stops.
                responseResult = responseBody.string();
                Log.d(TAG, "onResponse() responseResult = " + responseResult);
                JSONObject jsonObject = new JSONObject(responseResult);
                String strStatusInfo = (String) jsonObject.get("statusinfo");
                Log.d(TAG, "onResponse() status info = " + strStatusInfo);
                if (strStatusInfo.equals("获取消息成功")) {
                    // 添加数据到集合
                    EmotionMessageBean emotionMessageBean = GsonUtil.fromJson(responseResult, EmotionMessageBean.class);
                    List<EmotionMessageBean.StatusdataBean> statusDataList = emotionMessageBean.getStatusdata();
                    addEmotionData(statusDataList);
                    mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
                } else if (strStatusInfo.equals("添加消息成功")) {
                    Log.d(TAG, "onResponse() add message success!");
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
                }
            }
        } else {
            Log.e(TAG, "onResponse() responseBody is null!");
            if (null != mHandler) {
                mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
            }
        }

    }

    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A call that completed with an error status still posts MSG_SHOW_NEWS so the pull-down
        // header is released.
        Log.d(TAG, "onError() enter");
        if (null != mHandler) {
            mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure posts the same message for the same reason.
        Log.d(TAG, "onFailure() enter");
        if (null != mHandler) {
            mHandler.sendEmptyMessage(MSG_SHOW_NEWS);
        }
    }

    /**
     * Must run before initView and requestEmotionData, because it creates the handler, the
     * Retrofit helper and the list they use.
     */
    private void initMember() {
        // 处理消息
        mHandler = new Handler(this);
        mRetrofitUtil = new RetrofitUtil(this);
        mEmotionDataList = new ArrayList<>();
        // 取手机用户编号
        mUserId = UserManager.getInstance().getUserId(mActivity);
        // 当前显示设备得ID号
        AccountInfoTable accountInfoBean = UserManager.getInstance().getDisplayAccountInfo(mActivity);
        // The target id for sendMsg is the displayed account's dwUserId times 10 plus 1, so 123
        // gives "1231".
        mAccountId = String.valueOf(accountInfoBean.getDwUserId() * 10 + 1);
        // 设备的物理地址
        mMacAddress = accountInfoBean.getMacAddress();
        Log.i(TAG, "initMember() mAccountId = " + mAccountId + ", mUserId = " + mUserId + ", mMacAddress = " + mMacAddress);
        // Used by showSoftInput and hideSoftInput, which skip the keyboard call if this came back
        // null.
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Sets up the refresh header first, then the list, the input and the emotion panel.
     */
    private void initView() {
        initRefreshMessage();
        initEmotionLayout();
    }

    // 下拉刷新部分
    private void initRefreshMessage() {
        // 关闭上拉加载更多
        mRefreshView.setPullLoadEnable(false);
        // Only pull-down refresh is enabled, since pull-up loading is turned off above. Each pull
        // goes to mXrvListener.onRefresh.
        mRefreshView.setPullRefreshEnable(true);
        // 设置上次刷新的时间
        mRefreshView.restoreLastRefreshTime(0);
        mRefreshView.setAutoRefresh(false);
        // 设置刷新完成以后,headerview固定的时间
        mRefreshView.setPinnedTime(500);
        // 设置UI刷新监听
        mRefreshView.setXRefreshViewListener(mXrvListener);
    }

    // 初始化表情部分
    @SuppressLint("InflateParams")
    private void initEmotionLayout() {
        // 显示的消息
        mEmotionAdapter = new EmotionListViewAdapter(mEmotionDataList, mActivity);
        mLvRecord.setDivider(null); // 不需要分隔线
        mLvRecord.setAdapter(mEmotionAdapter);

        // 初始化底部小圆点
        mBottomCircles = new ArrayList<>();
        mBottomCircles.add(mCircleIndicatorOne);
        mBottomCircles.add(mCircleIndicatorTwo);
        mBottomCircles.add(mCircleIndicatorThree);

        // 设置消息编辑栏的监听
        mIvEmotion.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEdtInputMessage.setOnTouchListener(mTouchListener);
        mEdtInputMessage.setFocusable(true);
        mEdtInputMessage.setFocusableInTouchMode(true);
        // Gives the input focus on creation, and the text watcher is attached right after.
        mEdtInputMessage.requestFocus();
        // 输入框全部被删后,禁用Send按钮

        mEdtInputMessage.addTextChangedListener(mTextWatcher);

        // 初始化表情页
        // 视图列表
        ArrayList<View> views = new ArrayList<>();
        // The pages are inflated without a parent, which is why InflateParams is suppressed. The
        // ViewPager adapter adds them itself.
        views.add(mInflater.inflate(R.layout.emotion_pageone, null));
        views.add(mInflater.inflate(R.layout.emotion_pagetwo, null));
        views.add(mInflater.inflate(R.layout.emotion_pagethree, null));

        // View PagerAdapter
        EmotionPageAdapter pagerAdapter = new EmotionPageAdapter(views);

        mViewPager.setAdapter(pagerAdapter);
        // 更新指示栏
        mViewPager.addOnPageChangeListener(mPagerListener);

        View view0 = views.get(0);
        RadioButton rbNo = (RadioButton) view0.findViewById(R.id.rb_no);
        RadioButton rbHappy = (RadioButton) view0.findViewById(R.id.rb_happy);
        RadioButton rbCry = (RadioButton) view0.findViewById(R.id.rb_cry);
        RadioButton rbAwkward = (RadioButton) view0.findViewById(R.id.rb_awkward);
        RadioButton rbLove = (RadioButton) view0.findViewById(R.id.rb_love);
        RadioButton rbKiss = (RadioButton) view0.findViewById(R.id.rb_kiss);
        RadioButton rbAngry = (RadioButton) view0.findViewById(R.id.rb_angry);
        RadioButton rbLaughing = (RadioButton) view0.findViewById(R.id.rb_laughing);
        RadioButton rbCool = (RadioButton) view0.findViewById(R.id.rb_cool);
        RadioButton rbNose = (RadioButton) view0.findViewById(R.id.rb_nose);
        RadioButton rbShock = (RadioButton) view0.findViewById(R.id.rb_shock);
        RadioButton rbIll = (RadioButton) view0.findViewById(R.id.rb_ill);

        View view1 = views.get(1);
        RadioButton rbLovely = (RadioButton) view1.findViewById(R.id.rb_lovely);
        RadioButton rbShutUp = (RadioButton) view1.findViewById(R.id.rb_shut_up);
        RadioButton rbSlobber = (RadioButton) view1.findViewById(R.id.rb_slobber);
        RadioButton rbAwesome = (RadioButton) view1.findViewById(R.id.rb_awesome);
        RadioButton rbWorship = (RadioButton) view1.findViewById(R.id.rb_worship);
        RadioButton rbSleepy = (RadioButton) view1.findViewById(R.id.rb_sleepy);
        RadioButton rbVomit = (RadioButton) view1.findViewById(R.id.rb_vomit);
        RadioButton rbBye = (RadioButton) view1.findViewById(R.id.rb_bye);
        RadioButton rbSurprise = (RadioButton) view1.findViewById(R.id.rb_surprise);
        RadioButton rbSnicker = (RadioButton) view1.findViewById(R.id.rb_snicker); // 窃笑
        RadioButton rbShy = (RadioButton) view1.findViewById(R.id.rb_shy);
        RadioButton rbSpurn = (RadioButton) view1.findViewById(R.id.rb_spurn);

        View view2 = views.get(2);
        RadioButton rbHum = (RadioButton) view2.findViewById(R.id.rb_hum);
        RadioButton rbClap = (RadioButton) view2.findViewById(R.id.rb_clap); // 拍手

        // List position decides the emotion number sent out: rbNo is 1, rbHappy is 2 and rbClap is
        // 26. Reordering these lines changes the numbers sent to the device and the server.
        mRadioButtonsList = new ArrayList<>();
        mRadioButtonsList.add(rbNo);
        mRadioButtonsList.add(rbHappy);
        mRadioButtonsList.add(rbCry);
        mRadioButtonsList.add(rbAwkward);
        mRadioButtonsList.add(rbLove);
        mRadioButtonsList.add(rbKiss);
        mRadioButtonsList.add(rbAngry);
        mRadioButtonsList.add(rbLaughing);
        mRadioButtonsList.add(rbCool);
        mRadioButtonsList.add(rbNose);
        mRadioButtonsList.add(rbShock);
        mRadioButtonsList.add(rbIll);
        mRadioButtonsList.add(rbLovely);
        mRadioButtonsList.add(rbShutUp);
        mRadioButtonsList.add(rbSlobber);
        mRadioButtonsList.add(rbAwesome);
        mRadioButtonsList.add(rbWorship);
        mRadioButtonsList.add(rbSleepy);
        mRadioButtonsList.add(rbVomit);
        mRadioButtonsList.add(rbBye);
        mRadioButtonsList.add(rbSurprise);
        mRadioButtonsList.add(rbSnicker);
        mRadioButtonsList.add(rbShy);
        mRadioButtonsList.add(rbSpurn);
        mRadioButtonsList.add(rbHum);
        mRadioButtonsList.add(rbClap);
        // 设置listener监听器
        for (int i = 0; i < mRadioButtonsList.size(); i++) {
            mRadioButtonsList.get(i).setOnCheckedChangeListener(this);
        }
    }

    /**
     * 将获取的数据添加到EmotionData集合中,更新UI绘画
     */
    private void addEmotionData(List<EmotionMessageBean.StatusdataBean> statusDataList) {
        // An empty or null reply returns before clearing, so the messages already shown stay in
        // place.
        if (statusDataList == null || statusDataList.size() <= 0) {
            Log.e(TAG, "addEmotionData() statusDataList is null");
            return;
        }

        Log.d(TAG, "addEmotionData() status size = " + statusDataList.size());
        // The list is rebuilt from scratch on each successful fetch, because every request asks
        // again from page 1.
        mEmotionDataList.clear();
        // 处理时间
        long lTempTime = 0;
        for (int i = 0; i < statusDataList.size(); i++) {
            EmotionItem emotionItem = new EmotionItem();
            String strInfo = statusDataList.get(i).getInfo();
            int emotion = statusDataList.get(i).getEmotion();
            Log.d(TAG, "addEmotionData() info = " + strInfo + ", emotion = " + emotion);

            // Entries with no text and no emotion are skipped. An emotion-only entry gets "[]" as
            // its content.
            if (strInfo.equals("") && emotion == 0) {
                continue;
            } else if (strInfo.equals("") && emotion != 0) {
                emotionItem.setEmotion(emotion);
                emotionItem.setContent("[]");
            } else if (!strInfo.equals("") && emotion == 0) {
                emotionItem.setEmotion(0);
                emotionItem.setContent(strInfo);
            } else if (!strInfo.equals("") && emotion != 0) {
                emotionItem.setEmotion(emotion);
                emotionItem.setContent(strInfo);
            }

            // 取时间戳转换的时间
            long lTime = DateUtil.getLongTimeFromString(statusDataList.get(i).getTime());
            Log.d(TAG, "addEmotionData() lTime = " + lTime + ", lTempTime = " + lTempTime);
            // 相邻两个对话时间大于MESSAGE_INTERVAL_TIME  时,中间显示时间
            if (Math.abs(lTime - lTempTime) >= MESSAGE_INTERVAL_TIME) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm  yyyy-MM-dd", Locale.ENGLISH);
                String strDateValue = simpleDateFormat.format(lTime);
                emotionItem.setTime(strDateValue);
                lTempTime = lTime;
                Log.d(TAG, "addEmotionData() set time, update lTempTime = " + lTempTime);
            }

            // Each entry is inserted at the front, so the list ends up in the reverse of the
            // reply's order.
            mEmotionDataList.add(0, emotionItem);
        }
    }

    /**
     * Returns right away. The text is read later, inside transMessage, once the timestamp arrives.
     * The highlight on the chosen emotion is reset here, before that callback runs.
     */
    private void sendNewMsgToDevice() {
        Log.i(TAG, "sendNewMsgToDevice() enter");
        new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                transMessage(timestamp);
            }
        });
        // 发消息之后,取消上次保存的文字颜色改变
        if (mEmotionIndex != 0) {
            // Converts the 1-based mEmotionIndex back to a list position. For example, index 2
            // resets rbHappy.
            mRadioButtonsList.get(mEmotionIndex - 1).setTextColor(getResources().getColor(R.color.tone_color));
        }
    }

    /**
     * 发送消息到网络下载消息
     */
    private void requestEmotionData() {
        new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
            @Override
            public void onTimeStampGet(long timestamp) {
                // 加入刷新数据条数
                EmotionGetMessageParam getMessageParam = new EmotionGetMessageParam();
                getMessageParam.setUserid(mUserId);
                getMessageParam.setMacaddress(mMacAddress);
                getMessageParam.setTimestamp(timestamp);
                getMessageParam.setPageNum(1); //需要页码
                getMessageParam.setPageSize(mRefreshNum);
                String param = GsonUtil.toJson(getMessageParam);
                Log.d(TAG, "onTimeStampGet() param = " + param);
                AppUrl appUrl = mRetrofitUtil.getAppUrl("http://api.example:8986/app/");
                // The reply comes back through onResponse, which tells it apart from an upload by
                // its status text.
                mRetrofitUtil.enqueue(appUrl.downloadMessageInfo(mRetrofitUtil.getRequestBody(param)));
            }
        });
    }

    /**
     * 显示虚拟键盘
     */
    private void showSoftInput() {
        Log.d(TAG, "showSoftInput() enter");
        mIvEmotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEmotionLayout.setVisibility(View.GONE);
                mIvEmotion.setImageResource(R.mipmap.emotion_icon);
                mEdtInputMessage.requestFocus();
                if (null != mInputMethodManager) {
                    mInputMethodManager.showSoftInput(mEdtInputMessage, 0);
                }
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 50L);
    }

    /**
     * 隐藏虚拟键盘,显示表情布局
     */
    private void hideSoftInput() {
        Log.d(TAG, "hideSoftInput() enter");
        mIvEmotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEmotionLayout.setVisibility(View.VISIBLE);
                mIvEmotion.setImageResource(R.mipmap.keyborad);
                if (null != mInputMethodManager) {
                    Log.d(TAG, "hideSoftInput() start hide soft input!");
                    mInputMethodManager.hideSoftInputFromWindow(mEdtInputMessage.getWindowToken(), 0);
                }
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }, 50L);
    }

    /**
     * 发消息时对字符串处理
     */
    private void transMessage(long timestamp) {
        Log.d(TAG, "transMessage() enter");
        String strEdtContent = mEdtInputMessage.getText().toString().trim();
        if (TextUtils.isEmpty(strEdtContent)) {
            Log.d(TAG, "transMessage() strEdtContent is empty!");
            return;
        } else if (strEdtContent.length() <= STRING_MAX_LENGTH) {
            sendDataToDevice(strEdtContent, timestamp);
            uploadToITServer(strEdtContent, timestamp); // 此方法不会处理strEdtContent
            // The index is passed in as an argument because updateUiContent calls setText(""), and
            // the watcher then resets mEmotionIndex to 0.
            updateUiContent(strEdtContent, mEmotionIndex);
            Log.d(TAG, "transMessage() mEmotionIndex = " + mEmotionIndex);
            mEmotionIndex = 0;
        } else if (strEdtContent.length() > STRING_MAX_LENGTH) {
            Toast.makeText(mActivity, "你最多可输入" + STRING_MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新界面及显示的消息
     */
    private void updateUiContent(String strEdtContent, int emotionIndex) {
        // 点击发送,添加消息数据
        EmotionItem emotionItem = new EmotionItem();
        emotionItem.setContent(strEdtContent);
        if (!strEdtContent.equals("") && emotionIndex == 0) {
            emotionItem.setEmotion(0);
            emotionItem.setContent(strEdtContent);
        } else if (!strEdtContent.equals("") && emotionIndex != 0) {
            // 去掉[]中的表情名称
            strEdtContent = strEdtContent.replaceAll("(?<=\\[)(\\S+)(?=])", "");
            emotionItem.setEmotion(emotionIndex);
            emotionItem.setContent(strEdtContent);
        }
        Log.d(TAG, "updateUiContent() strEdtContent = " + strEdtContent);

        // 取当前时间,如果两次点击时间大于MESSAGE_INTERVAL_TIME  显示出时间
        long lCurrentTime = System.currentTimeMillis();
        String currentTime;
        Log.d(TAG, "updateUiContent() lCurrentTime - mLastSendTime = " + (lCurrentTime - mLastSendTime));
        // A time label is added only when there was an earlier send and at least 5 minutes have
        // passed since it, so the first send after opening never shows one. mLastSendTime is
        // updated on every send.
        if (mLastSendTime != 0 && (lCurrentTime - mLastSendTime) >= MESSAGE_INTERVAL_TIME) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm  yyyy-MM-dd", Locale.ENGLISH);
            currentTime = simpleDateFormat.format(lCurrentTime);
            Log.d(TAG, "updateUiContent() currentTime = " + currentTime);
            emotionItem.setTime(currentTime);
        }
        mLastSendTime = lCurrentTime;

        mEmotionDataList.add(emotionItem);
        // Forces the list to scroll to the new last row when it is redrawn.
        mLvRecord.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); //点击发送时，使列表始终滚动到最后一行
        mEmotionAdapter.notifyDataSetChanged();
        mEdtInputMessage.setText("");
        // 发消息后清空选中状态,以便再次选择同一个表情时能触发选中回调
        for (int j = 0; j < mRadioButtonsList.size(); j++) {
            if (!mRadioButtonsList.get(j).isChecked()) {
                continue;
            }

            mRadioButtonsList.get(j).setChecked(false);
            break;
        }
    }

    /**
     * 发送数据到设备显示屏
     */
    private void sendDataToDevice(String strEdtContent, long timestamp) {
        if (mEmotionIndex != 0) {
            strEdtContent = strEdtContent.replaceAll("(?<=\\[)(\\S+)(?=])", "").replace("[", "").replace("]", "");
            Log.d(TAG, "sendDataToDevice() strEdtContent = " + strEdtContent);
        }
        // The sender id is the user's own dwUserId times 10, so 123 gives 1230. This differs from
        // mAccountId, which adds 1.
        int anychatId = UserManager.getInstance().getDwUserId(mActivity) * 10;
        CommandFactory.CommandEmotionBean baseMessage = (CommandFactory.CommandEmotionBean) CommandFactory.instance().create(CommandFactory.CMD_EMOTION);
        baseMessage.setType(CommandFactory.TYPE_EMOTION);// 数据透传的类型
        baseMessage.setData(strEdtContent);
        baseMessage.setTimestamp(timestamp);
        baseMessage.setAnimation(mEmotionIndex);
        baseMessage.setAnychatId(anychatId);
        // 转换成string
        String sendData = baseMessage.classToJson();
        // 发送消息
        mActivity.sendMsg(mAccountId, sendData);
    }

    /**
     * 上传消息到IT服务器后台
     */
    private void uploadToITServer(String editContent, long timestamp) {
        EmotionMessage messageObject = new EmotionMessage();
        messageObject.setUserid(mUserId);
        // 当表情index不为0时,将emotion标签携带上传
        if (mEmotionIndex != 0) {
            editContent = editContent.replaceAll("(?<=\\[)(\\S+)(?=])", "");
            messageObject.setEmotion(mEmotionIndex);
            Log.d(TAG, "uploadToITServer() mEmotionIndex = " + mEmotionIndex);
        }
        Log.d(TAG, "uploadToITServer() strEdtContent = " + editContent);
        messageObject.setInfo(editContent);
        messageObject.setTimestamp(timestamp);
        messageObject.setMacaddress(mMacAddress);

        String param = GsonUtil.toJson(messageObject);
        Log.d(TAG, "uploadToITServer() param = " + param);
        AppUrl appUrl = mRetrofitUtil.getAppUrl("http://api.example:8986/app/");
        // The reply goes to onResponse, where the upload status text is only logged.
        mRetrofitUtil.enqueue(appUrl.uploadMessageInfo(mRetrofitUtil.getRequestBody(param)));
    }
}
