/*
 * Binds each JD DevDetailModel to a reused row. The image URL goes to Glide, the name to a text
 * view, and the status string picks the state icon and text.
 */
package com.zentaria.mateapp.iot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.jd.smartcloudmobilesdk.devicecontrol.model.DevDetailModel;

/**
 * Lists the JD devices: icon, name and online state ("0" is offline).
 */
public class DeviceListAdapter extends ArrayListAdapter<DevDetailModel> {

    public DeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list offers none to reuse. A recycled row is fully rebound
        // below, so no old values remain.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jd_item_device_list, null);
        }
        DevDetailModel device = getItem(position);
        Glide.with(mContext).load(device.getC_img_url()).into((ImageView) findViewById(convertView, R.id.iv_icon));
        ((TextView) findViewById(convertView, R.id.tv_name)).setText(device.getDevice_name());
        // Only the exact string "0" means offline, so "1", "" or null all show as online. The one
        // flag drives both the icon and the text, keeping them consistent.
        boolean offline = "0".equals(device.getStatus());
        ((ImageView) findViewById(convertView, R.id.device_state_icon))
                .setImageResource(offline ? R.mipmap.jd_warning_icon : R.mipmap.icon_status_succeed);
        ((TextView) findViewById(convertView, R.id.device_state_text)).setText(offline ? "设备离线" : "设备在线");
        return convertView;
    }
}
