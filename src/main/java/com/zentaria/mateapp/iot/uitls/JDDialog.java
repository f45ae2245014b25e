/*
 * A confirm dialog for JD account actions, built from the jd_dialog layout. Callers set the public
 * fields (titles, button texts, and the single-button, icon and unbind flags) and optional
 * listeners, then show it; onCreate applies those fields to the views. Clicks on cancel, confirm
 * and the single confirm button go through onClick to the listeners. setDialogSize centres the
 * window and scales it to a share of the screen.
 */
package com.zentaria.mateapp.iot.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.mateapp.R;

public class JDDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private TextView title_view;
    private TextView title_view2;
    private TextView unBind_text;
    private TextView cancel, confirm; // 两个按钮
    private TextView single_confirm;
    private ImageView warning_icon;
    public ImageView unBind_icon;

    public String title, title2;
    public String hint_cancel;
    public String hint_confirm;
    /**
     * hasIcon starts true, so the warning icon shows unless a caller turns it off; the other flags
     * start false.
     */
    public boolean isSingleButton, hasIcon = true, isUnbindJD;
    public View bodyView;

    public JDDialog(Context context, int theme) {
        super(context, theme);
    }

    public JDDialog(Context context, int theme, View body) {
        super(context, theme);
        bodyView = body;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jd_dialog);
        initLayout();
    }

    /**
     * The public fields are read only here, during onCreate, so changes made after the dialog is
     * first shown do not reach the views.
     */
    private void initLayout() {
        title_view = (TextView) this.findViewById(R.id.title);
        title_view2 = (TextView) this.findViewById(R.id.title_two);
        unBind_text = (TextView) this.findViewById(R.id.jd_unbind_text);
        single_confirm = (TextView) this.findViewById(R.id.single_sure);
        single_confirm.setOnClickListener(this);
        warning_icon = (ImageView) findViewById(R.id.warning_icon);
        unBind_icon = (ImageView) findViewById(R.id.jd_unbind_icon);
        if (isUnbindJD) {
            unBind_text.setVisibility(View.VISIBLE);
        }
        if (!hasIcon) {
            warning_icon.setVisibility(View.GONE);
        }
        // A title is set and made visible only when it is non-empty; null or "" leaves the view as
        // the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            title_view.setText(title);
            title_view.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title2)) {
            title_view2.setText(title2);
            title_view2.setVisibility(View.VISIBLE);
        }
        cancel = (TextView) this.findViewById(R.id.cancel);
        // A null hint keeps the button text from the layout.
        if (hint_cancel != null)
            cancel.setText(hint_cancel);
        cancel.setOnClickListener(this);

        confirm = (TextView) this.findViewById(R.id.confirm);
        if (hint_confirm != null)
            confirm.setText(hint_confirm);
        confirm.setOnClickListener(this);
        // Single-button mode hides the two-button row and shows the single layout, whose button
        // reports to the confirm listener.
        if (isSingleButton) {
            findViewById(R.id.btn_layout).setVisibility(View.GONE);
            findViewById(R.id.single_layout).setVisibility(View.VISIBLE);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * 区别点击的按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.confirm:
                // Confirm never dismisses the dialog by itself, so a confirm listener must close
                // it if needed.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
            case R.id.single_sure:
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
        }
    }

    public void setDialogSize(Activity mActivity) {
        // 居中显示
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Both sizes are fractions of the display, and the cast drops any remainder. For example,
        // a 1080x1920 screen gives a window 810 px wide and 864 px high.
        wl.height = (int) (display.getHeight() * 0.45); // 高度设置为屏幕的0.45
        wl.width = (int) (display.getWidth() * 0.75); // 宽度设置为屏幕0.75
        window.setAttributes(wl);
    }
}
