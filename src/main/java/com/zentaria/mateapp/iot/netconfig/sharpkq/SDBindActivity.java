/*
 * Shows a fixed list of model codes; tapping one starts the binding screen with that code and
 * closes this picker.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.JDSmartActivity;

/**
 * Binding without a model code from the scan: the user picks one of the models the device list
 * shows, then binds it in SharpDeviceBindUI.
 */
public class SDBindActivity extends JDSmartActivity implements AdapterView.OnItemClickListener {
    /**
     * The order matches the list rows: position 0 picks the first code, position 1 the second.
     */
    private static final String[] MODELS = {"FPCH70", "FPWH70"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sd_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarTitle("选择设备型号");
        ListView listView = findViewById(R.id.sd_bind_models);
        // simple_list_item_1 shows each string as a single text row, in array order.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MODELS));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("sharp_device_model", MODELS[position]);
        // Type "200" tells SharpDeviceBindUI to read the model from the sharp_device_model extra.
        intent.putExtra(JDConstants.TYPE, "200");
        startActivity(SharpDeviceBindUI.class, intent);
        // Finishing removes the picker from the back stack, so pressing back while binding does
        // not return here.
        finish();
    }
}
