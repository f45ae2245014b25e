/* Stand-in for libzxing's CaptureActivity (a camera): returns the text handed to it in
 * codeInView as the extra "result"; a Sharp scan (extra BIND_SHARP) also offers the manual bind (result 123). */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** What is in front of the camera: the next scan reads it and takes it away. */
    public static volatile String codeInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("Scanning: hold the QR code in front of the camera");
        layout.addView(hint);
        if ("SHARPDEVICE".equals(getIntent().getStringExtra("BIND_SHARP"))) {
            Button manual = new Button(this);
            manual.setText("Bind manually");
            manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(123);
                    finish();
                }
            });
            layout.addView(manual);
        }
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = codeInView;
        if (text != null) {
            codeInView = null;
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }
}
