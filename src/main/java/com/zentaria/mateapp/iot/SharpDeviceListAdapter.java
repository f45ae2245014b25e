/*
 * Renders one row per SharpDeviceBean, and each getView call asks ApiClient.sharpService for that
 * device's status. The reply is saved locally under the device id. It is drawn into the row only
 * if the row still shows the same device, because list rows are recycled while requests are in
 * flight.
 */
package com.zentaria.mateapp.iot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.bean.SharpDeviceBean;
import com.zentaria.mateapp.iot.bean.SharpDeviceStatus;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SharpDeviceListAdapter extends ArrayListAdapter<SharpDeviceBean> {
    private Context mContext;

    public SharpDeviceListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The ViewHolder is built once per inflated row and kept in the view's tag, so recycled
        // rows skip the child lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jd_item_device_list, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) findViewById(convertView, R.id.iv_icon);
            holder.nameView = (TextView) findViewById(convertView, R.id.tv_name);
            holder.device_state_text = (TextView) findViewById(convertView, R.id.device_state_text);
            holder.device_state_icon = (ImageView) findViewById(convertView, R.id.device_state_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SharpDeviceBean device = getItem(position);
        holder.nameView.setText(device.getDeviceName());

        holder.iconView.setImageResource(R.mipmap.sharp_kongqing_icon);

        // A new status request goes out on every getView call, including repeated binds of the
        // same position while scrolling.
        final SharpDeviceStatus deviceStatus = new SharpDeviceStatus();
        deviceStatus.setDeviceId(device.getDeviceId());
        String account = UserManager.getInstance().getLoginUserInfo(mContext).getTel();
        deviceStatus.setUserOpenId(account);
        // Tagging the status text with this bean records which device the row shows now; binding
        // the recycled view to another item replaces the tag.
        holder.device_state_text.setTag(device);

        ApiClient.sharpService.getSharpIotStatus(ApiConstants.SHARP_TOKEN, deviceStatus).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // An empty body leaves both the row and the stored status unchanged.
                if (jsonObject == null) {
                    return;
                }
                JsonObject errdata = jsonObject.get("errdata").getAsJsonObject();
                String device_status = errdata.get("device_status").getAsString();
                // Stored per device: EditSharpDeviceUI reads the state of the device it opens.
                SpUtils.saveToLocal(mContext, JDConstants.SHARPDEVICE_STATUS, device.getDeviceId(), device_status);
                // This is an identity check. Example: if the row is rebound from device A to
                // device B before A's reply arrives, the tag is B, so A's status is stored but not
                // drawn.
                if (holder.device_state_text.getTag() != device) {
                    return;
                }
                // Only "0" (offline) and "1" (online) change the row; any other value leaves the
                // icon and text as they were, which on a recycled row is the previous device's
                // state.
                switch (device_status) {
                    case "0":
                        holder.device_state_icon.setImageResource(R.mipmap.jd_warning_icon);
                        holder.device_state_text.setText("设备离线");
                        break;
                    case "1":
                        holder.device_state_icon.setImageResource(R.mipmap.icon_status_succeed);
                        holder.device_state_text.setText("设备在线");
                        break;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView device_state_text;
        ImageView device_state_icon;
    }
}
