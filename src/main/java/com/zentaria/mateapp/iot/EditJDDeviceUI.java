/*
 * Shows one device from the launching Intent's extras, lets the user rename or unbind it, and
 * warns when it is offline. onCreate binds the views, then initView fills the label, edit box and
 * icon and opens the offline dialog when the state extra is "0", and getDeviceList then starts
 * filling deviceNameList. The one click handler serves three views: edit_icon switches to edit
 * mode, tv_right saves the typed name, and btn_delete_device asks for confirmation before
 * unbinding. The duplicate-name check on save only sees names that arrived before the tap, and
 * feed_id from the extras keys both the rename and the unbind request.
 */
package com.zentaria.mateapp.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.netconfig.DeviceConfigNetUI;
import com.zentaria.mateapp.iot.netconfig.model.DeviceModel;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.JDDialog;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;
import com.zentaria.mateapp.iot.widget.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 作用：   edit device name */
public class EditJDDeviceUI extends JDSmartActivity {

    @BindView(R.id.device_icon) public ImageView device_icon;
    @BindView(R.id.device_name) public TextView device_name;
    @BindView(R.id.device_edittext) public EditTextWithDel editDevice_name;
    @BindView(R.id.tv_right) public TextView editView;
    @BindView(R.id.tv_title) public TextView titleView;
    @BindView(R.id.edit_icon) public ImageView editdevice_icon;
    @BindView(R.id.device_offline_info) public TextView device_offline_info;
    @BindView(R.id.roundedImage) public RoundedImageView roundedImage;
    @BindView(R.id.offline_warning_icon)public ImageView device_offline_icon;

    /**
     * Names from the first group of the getDeviceList reply. It is filled asynchronously and read
     * only by the duplicate check on save. It starts empty, so a save before the reply arrives
     * finds no duplicate.
     */
    private List<String> deviceNameList = new ArrayList<String>();

    /**
     * Set by the save branch. It is true when the typed name equals an entry of deviceNameList,
     * and then no rename request is sent.
     */
    private boolean hasName;
    /**
     * Starting name from the "device_name" extra. The save branch declares a local with the same
     * name that shadows this field.
     */
    private String deviceName;
    /**
     * Extras from the launching Intent: the icon URL that Glide loads, feed_id for rename and
     * unbind, state where "0" marks the device offline, and product_uuid for the network
     * configuration screen.
     */
    private String deviceurlIcon,feed_id,state,product_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which writes to the bound view fields.
        ButterKnife.bind(this);
        setTopBarTitle("编辑设备");
        initView();
        getDeviceList();
    }

    /**
     * Parses the reply as a JSON object whose "result" string holds a JSON array of DeviceModel.
     * It reads only element 0 and appends each device_name in its getList() to deviceNameList,
     * without clearing the list first. A JSONException is printed and leaves the list as it was,
     * and onFailure does nothing.
     */
    private void getDeviceList(){
        DeviceControlManager.getDeviceList(new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String result_device = object.getString("result");
                    ArrayList<DeviceModel> deviceModelList;
                    Gson gson = new Gson();
                    deviceModelList = gson.fromJson(result_device, new TypeToken<ArrayList<DeviceModel>>() {
                    }.getType());
                    // Example: if the first group lists three devices, Size is 3 and three names
                    // are appended in list order.
                    int Size = deviceModelList.get(0).getList().size();
                    for (int i = 0; i < Size; i++) {
                        deviceNameList.add(deviceModelList.get(0).getList().get(i).getDevice_name());
                    }
                    Log.d("自定义标签", "onSuccess:===="+deviceModelList.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String failure) {
            }
        });
    }

    /**
     * All three ids route here, and view.getId() picks the branch.
     */
    @OnClick({R.id.tv_right,R.id.edit_icon,R.id.btn_delete_device})
    public void click(View view) {
        switch (view.getId()){
            case R.id.btn_delete_device:
                // The title and confirm text are set as fields before show(). Nothing is sent
                // until the confirm listener runs.
                final JDDialog dialog = new JDDialog(this,R.style.jdPromptDialog);
                dialog.title = "是否确认删除该设备";
                dialog.hint_confirm = "确认删除";
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog closes before the unbind request is sent. If the request
                        // fails, a toast says so and the screen stays open.
                        dialog.dismiss();
                        ConfigNetManager.unbindDevice(feed_id,1, new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // The screen closes only when CommonUtil reports success.
                                if (CommonUtil.isSuccess(result)){
                                    toastShort("解绑成功");
                                    finish();
                                } else {
                                    toastShort("解绑失败");
                                }
                            }

                            @Override
                            public void onFailure(String failure) {
                                toastShort("解绑失败");
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case R.id.edit_icon:
                // Edit mode: the right-hand title text becomes the save button, the edit box
                // replaces the name label, and edit_icon hides until the save.
                editView.setVisibility(View.VISIBLE);
                editView.setText("保存");
                titleView.setText("编辑设备名称");
                editDevice_name.setVisibility(View.VISIBLE);
                device_name.setVisibility(View.GONE);
                editdevice_icon.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                // Declared final so the rename callback can copy it into the label.
                final String deviceName = editDevice_name.getText().toString();
                // Only the empty string is rejected, so a name made only of spaces is accepted.
                // The layout returns to view mode before any request, so after a failed rename the
                // label keeps the old name while the edit box keeps the typed one.
                if (!deviceName.isEmpty()) {
                    editView.setVisibility(View.GONE);
                    titleView.setText("编辑设备");
                    editDevice_name.setVisibility(View.GONE);
                    device_name.setVisibility(View.VISIBLE);
                    editdevice_icon.setVisibility(View.VISIBLE);
                    //隐藏软键盘
                    JDAccountUtils.getInstance().hideKeyboard(editView);

                    //判断设备是否重名
                    hasName = false;
                    // The match is exact and case-sensitive. Example: with the list ["Lamp",
                    // "Fan"], typing "Fan" shows the duplicate toast and sends nothing, while
                    // "fan" is sent.
                    for (int i = 0; i < deviceNameList.size(); i++) {
                        if (deviceName.equals(deviceNameList.get(i))) {
                            Toast.makeText(EditJDDeviceUI.this, "已有相同设备名，请重命名", Toast.LENGTH_SHORT).show();
                            hasName = true;
                            break;
                        }
                    }
                    if (!hasName){
                        // The label shows the typed name only after the rename succeeds.
                        DeviceControlManager.editDeviceName(deviceName,feed_id, new ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (CommonUtil.isSuccess(result)) {
                                    device_name.setText(deviceName);
                                    toastShort("修改设备名成功");
                                } else {
                                    toastShort("修改设备名失败");
                                }
                            }

                            @Override
                            public void onFailure(String failure) {
                                toastShort("修改设备名失败");
                            }
                        });
                    }
                }else {
                    toastShort("设备名不能为空");
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Needs a non-null "state" extra, because equals is called on it.
     */
    private void initView() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("device_name");
        deviceurlIcon = intent.getStringExtra("device_icon");
        feed_id = intent.getStringExtra("feed_id");
        state = intent.getStringExtra("state");
        product_uuid = intent.getStringExtra("product_uuid");
        //判断设备是否离线
        if (state.equals("0")){
            device_offline_info.setVisibility(View.VISIBLE);
            device_offline_icon.setVisibility(View.VISIBLE);
            // Opaque ARGB colour for the offline border around the icon.
            roundedImage.setBorderColor(0xFFFE365B);
            reconnectDevice();
        }else {
            device_offline_info.setVisibility(View.GONE);
        }
        device_name.setText(deviceName);
        device_name.setSelected(true);
        editDevice_name.setText(deviceName);
        // Glide loads the icon URL asynchronously into device_icon, using mContext from
        // JDSmartActivity.
        Glide.with(mContext).load(deviceurlIcon).into(device_icon);
    }


    /**
     * Shows a dialog built from jd_device_offline that outside taps do not close; its close text
     * dismisses it. The last six characters of the offline message become a link that opens
     * DeviceConfigNetUI with TYPE "404" and this device's product_uuid.
     */
    private void reconnectDevice(){
        final View offlineRootView = getLayoutInflater().inflate(R.layout.jd_device_offline, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.jdPromptDialog)
                .setView(offlineRootView)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The dialog is already showing, but the views are looked up on the inflated root, so they
        // can still be filled in.
        TextView      offlineTextView = (TextView) offlineRootView.findViewById(R.id.device_offline);
        TextView      offlineTVColse = (TextView) offlineRootView.findViewById(R.id.device_offline_close);


        String alarmMessage = getString(R.string.jd_device_offline_message);
        SpannableString spannableString = new SpannableString(alarmMessage);

        ClickableSpan clickableBandNet = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra(JDConstants.TYPE, "404");
                intent.putExtra("product_uuid", product_uuid);
                startActivity(DeviceConfigNetUI.class, intent);
            }
        };
        // The span covers the last six characters. Example: for a 20-character message it covers
        // indexes 14 to 19, because the end 20 is exclusive.
        spannableString.setSpan(clickableBandNet, spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offlineTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        offlineTextView.setMovementMethod(LinkMovementMethod.getInstance());

        offlineTVColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        // EditSharpDeviceUI returns this same layout.
        return R.layout.ui_edit_device;
    }

}
