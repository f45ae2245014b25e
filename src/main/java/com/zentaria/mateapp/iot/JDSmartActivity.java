/*
 * Base activity for the iot screens. On create it keeps the context and reads the saved access
 * token into accessToken, which subclasses read again through getToken. One static loading dialog
 * is shared by all instances; its owner activity marks which screen showed it, and that screen
 * closes it when destroyed. The class also offers startActivity shortcuts, a short toast that
 * skips empty text, a top bar setup, and hides the soft keyboard when a touch lands outside the
 * focused EditText.
 */
package com.zentaria.mateapp.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.LoadingDialog;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.activity.BaseActivity;

public abstract class JDSmartActivity extends BaseActivity {

    /**
     * Holds the subclass's simple name, for example "JDDeviceListUI", for log tags.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected String accessToken;
    private long lasttime;
    private boolean isFirst = true;
    /**
     * Static, so at most one loading dialog exists across all screens at a time.
     */
    protected static LoadingDialog mLoadingDialog;
    private int delay_time;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext has to be set first because getToken reads storage through it.
        mContext = this;
        getToken();

    }

    protected String getToken() {
       // Reads storage on every call and overwrites accessToken, so the field holds the last value
       // read.
       return accessToken = SpUtils.getFromLocal(mContext, ApiConstants.ACCESS_TOKEN, "access_token", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is static, so only close it when this screen owns it.
        if (mLoadingDialog != null && mLoadingDialog.getOwnerActivity() == this) {
            dismissLoadingDialog();
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivity(Class<?> cls, Intent intent) {
        // setClass keeps the extras the caller already put in the intent.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, String tag, String content) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(tag, content);
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    protected void toastShort(String s) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示等待中Dialog
     */
    public void showLoadingDialog() {
        // Shows only when no dialog is held for this screen; a second call while one exists does nothing.
        if (mLoadingDialog != null && mLoadingDialog.getOwnerActivity() != this) {
            dismissLoadingDialog();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.loadingDialog);
            // Recording the owner lets onDestroy and later calls tell which screen this dialog
            // belongs to.
            mLoadingDialog.setOwnerActivity(this);
            if (!mLoadingDialog.isShowing()) {
                try {
                    mLoadingDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 隐藏等待中Dialog
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The reference is cleared even when the dialog was not showing, so the next
        // showLoadingDialog creates a new one.
        mLoadingDialog = null;
    }

    public void setTopBarTitle(String topBarTitle) {
        // The layout must contain iv_left and tv_title; the left icon acts as a back button.
        ImageView ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(topBarTitle);

    }

    /**
     * 触摸界面，收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on press-down; the event is always passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                JDAccountUtils.getInstance().hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: an EditText at left 20 and top 100, 200 wide and 50 high, gives right 220
            // and bottom 150.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch on an edge counts as outside. In the example
            // above, (30,120) keeps the keyboard, while (30,160) or (20,120) hides it.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

}
