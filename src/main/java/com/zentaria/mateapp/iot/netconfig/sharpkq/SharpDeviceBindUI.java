package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.content.Intent;
import android.os.Bundle;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.JDSmartActivity;

/**
 * Binds a Sharp purifier in steps one to five. The model comes from the scan (type "200",
 * extra "sharp_device_model") or from an offline device (type "404", extra "model").
 */
public class SharpDeviceBindUI extends JDSmartActivity {
    public String SHRAP_DEVICE_MODEL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sharp_device_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra(JDConstants.TYPE);
        if ("200".equals(type)) {
            SHRAP_DEVICE_MODEL = intent.getStringExtra("sharp_device_model");
        } else if ("404".equals(type)) {
            SHRAP_DEVICE_MODEL = intent.getStringExtra("model");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_contain, new SteponeFragment()).commit();
        }
    }

    /** Once bound, back leaves instead of returning to the binding step. */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof StepfiveFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
