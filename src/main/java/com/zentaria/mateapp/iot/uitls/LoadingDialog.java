/*
 * A ProgressDialog that uses the jd_loading_dialog layout as its content, leaves the screen behind
 * it undarkened, and can be dismissed with the back key.
 */
package com.zentaria.mateapp.iot.uitls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.zentaria.mateapp.R;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_loading_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The dim-behind flag stays on, but with an amount of 0.0 nothing is visibly dimmed.
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        setCancelable(true);
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }

}
