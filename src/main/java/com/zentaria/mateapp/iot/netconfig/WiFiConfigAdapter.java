/*
 * Extends ArrayListAdapter with one row per BindResult and reuses recycled rows. The product model
 * is optional state shared by all rows, and setting it redraws the list. Rows whose cloud name was
 * empty then show the product name.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.ArrayListAdapter;
import com.zentaria.mateapp.iot.netconfig.model.ProductModel;
import com.jd.smartcloudmobilesdk.activate.BindResult;

/**
 * Lists the devices bound during provisioning, each by its name (the product's name when the
 * cloud gave none) and MAC address, marked bound.
 */
public class WiFiConfigAdapter extends ArrayListAdapter<BindResult> {
    private ProductModel mProductModel;

    public WiFiConfigAdapter(Context context) {
        super(context);
    }

    /**
     * Can be called before or after items are added; null leaves each name as the cloud gave it.
     */
    public void setProductModel(ProductModel productModel) {
        mProductModel = productModel;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; a reused row has all three views
        // overwritten below, so no stale text remains.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jd_item_device_list, null);
        }
        BindResult result = getItem(position);
        String name = result.getDeviceName();
        // The fallback covers both null and empty names. For example, an empty name shows the
        // product name when a model is set, but the row stays blank when none is set.
        if (TextUtils.isEmpty(name) && mProductModel != null) {
            name = mProductModel.getName();
        }
        ((TextView) findViewById(convertView, R.id.tv_name)).setText(name);
        ((TextView) findViewById(convertView, R.id.device_state_text)).setText("已绑定 " + result.getDeviceMac());
        ((ImageView) findViewById(convertView, R.id.device_state_icon)).setImageResource(R.mipmap.icon_status_succeed);
        return convertView;
    }
}
