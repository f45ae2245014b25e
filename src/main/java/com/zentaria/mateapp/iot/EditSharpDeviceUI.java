/*
 * Offers the same edit screen as EditJDDeviceUI for another device type, backed by Retrofit calls
 * through ApiClient. initView reads deviceName, deviceId and deviceModel from the Intent. It reads
 * the offline state from local storage under SHARPDEVICE_STATUS, keyed by deviceId, and shows the
 * offline dialog when that state is "0". The click handler switches between view and edit modes,
 * sends renames through updateDeviceName, and unbinds through unbindDevice after confirmation,
 * with deviceId keying both requests. There is no device-name list here, so a new name is not
 * checked against existing ones.
 */
package com.zentaria.mateapp.iot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.bean.SharpUnbindBean;
import com.zentaria.mateapp.iot.bean.SharpUpdateDeviceInfo;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SharpDeviceBindUI;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.JDDialog;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;
import com.zentaria.mateapp.iot.widget.RoundedImageView;
import com.google.gson.JsonObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 作用：   edit device name */
public class EditSharpDeviceUI extends JDSmartActivity {

    @BindView(R.id.device_icon) public ImageView device_icon;
    @BindView(R.id.device_name) public TextView device_name;
    @BindView(R.id.device_edittext) public EditTextWithDel editDevice_name;
    @BindView(R.id.tv_right) public TextView editView;
    @BindView(R.id.tv_title) public TextView titleView;
    @BindView(R.id.edit_icon) public ImageView editdevice_icon;
    @BindView(R.id.device_offline_info) public TextView device_offline_info;
    @BindView(R.id.roundedImage) public RoundedImageView roundedImage;
    /**
     * deviceId keys the stored status and both requests. deviceModel is passed as "model" to the
     * bind screen.
     */
    private String deviceId, deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which writes to the bound view fields.
        ButterKnife.bind(this);
        setTopBarTitle("编辑设备");
        initView();
    }

    @OnClick({R.id.tv_right,R.id.edit_icon,R.id.btn_delete_device})
    public void click(View view) {
        // ButterKnife routes all three ids here, and view.getId() picks the branch.
        switch (view.getId()){
            case R.id.btn_delete_device:
                final JDDialog dialog = new JDDialog(this,R.style.jdPromptDialog);
                dialog.title = "是否确认删除该设备";
                dialog.hint_confirm = "确认删除";
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The unbind request is sent before the dialog closes. Errors show
                        // a toast.
                        unbindDevice();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.edit_icon:
                // Edit mode: the right-hand title text becomes the save button, and the edit box
                // replaces the label.
                editView.setVisibility(View.VISIBLE);
                editView.setText("保存");
                titleView.setText("编辑设备名称");
                editDevice_name.setVisibility(View.VISIBLE);
                device_name.setVisibility(View.GONE);
                editdevice_icon.setVisibility(View.GONE);
                break;
            case R.id.tv_right:
                String deviceName = editDevice_name.getText().toString();
                // Only the empty string is rejected. The layout returns to view mode before the
                // request, so after a failed rename the label keeps the old name while the edit
                // box keeps the typed one.
                if (!deviceName.isEmpty()) {
                    editView.setVisibility(View.GONE);
                    titleView.setText("编辑设备");
                    editDevice_name.setVisibility(View.GONE);
                    device_name.setVisibility(View.VISIBLE);
                    editdevice_icon.setVisibility(View.VISIBLE);
                    //隐藏软键盘
                    JDAccountUtils.getInstance().hideKeyboard(editView);
                    updateDeviceName(deviceName);
                }else {
                    toastShort("设备名不能为空");
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        Intent intent = getIntent();
        String deviceName = intent.getStringExtra("deviceName");
        deviceId = intent.getStringExtra("deviceId");
        deviceModel = intent.getStringExtra("deviceModel");
        // The default "" is used when nothing is stored for this deviceId. "" is not "0", so a
        // device with no stored status is shown as online.
        String deviceState = (String) SpUtils.getFromLocal(mContext, JDConstants.SHARPDEVICE_STATUS, deviceId, "");
        //判断设备是否离线
        if (deviceState.equals("0")){
            device_offline_info.setVisibility(View.VISIBLE);
            roundedImage.setBorderColor(0xFFFE365B);
            reconnectDevice();
        }else {
            device_offline_info.setVisibility(View.GONE);
        }
        device_name.setText(deviceName);
        device_name.setSelected(true);
        editDevice_name.setText(deviceName);
        // The icon is a fixed resource, not taken from the extras.
        device_icon.setImageResource(R.mipmap.sharp_kongqing_icon);
    }

    /**
     * Like the offline dialog in EditJDDeviceUI, but outside taps close it. The link opens
     * SharpDeviceBindUI with TYPE "404" and deviceModel, and it is drawn in #003269.
     */
    private void reconnectDevice(){
        final View offlineRootView = getLayoutInflater().inflate(R.layout.jd_device_offline, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.jdPromptDialog)
                .setView(offlineRootView)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        TextView      offlineTextView = (TextView) offlineRootView.findViewById(R.id.device_offline);
        TextView      offlineTVColse = (TextView) offlineRootView.findViewById(R.id.device_offline_close);

        String alarmMessage = getString(R.string.jd_device_offline_message);
        SpannableString spannableString = new SpannableString(alarmMessage);
        ClickableSpan clickableBandNet = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra(JDConstants.TYPE, "404");
                intent.putExtra("model", deviceModel);
                startActivity(SharpDeviceBindUI.class, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline, and the next line then
                // replaces only the colour.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#003269"));
            }
        };
        // The span covers the last six characters of the message; the end index is exclusive.
        spannableString.setSpan(clickableBandNet, spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offlineTextView.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        offlineTextView.setMovementMethod(LinkMovementMethod.getInstance());

        offlineTVColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the new name together with the stored token and user id. Retrofit yields no body for
     * a non-2xx reply, which is reported as a failure. A "code" of "0" means success, and only then
     * does the label show the new name. Network failures show a toast.
     */
    private void updateDeviceName(final String deviceName) {
        // The request carries deviceId, the token and id from UserManager, and the new name.
        SharpUpdateDeviceInfo info = new SharpUpdateDeviceInfo();
        info.setDeviceId(deviceId);
        info.setToken(UserManager.getInstance().getBlinkToken(this));
        info.setUserId(UserManager.getInstance().getBlinkId(this));
        info.setDeviceName(deviceName);
        ApiClient.blinkService.updateSharpIotName(info).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.body() == null) {
                    Toast.makeText(EditSharpDeviceUI.this, "修改设备名失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getAsString also turns a numeric 0 into "0", so {"code":0} and {"code":"0"} both
                // count as success.
                String code = Objects.requireNonNull(response.body()).get("code").getAsString();
                Log.d("自定义标签", "onResponse:===="+ Objects.requireNonNull(response.body()).toString());
                if (code.equals("0")){
                    device_name.setText(deviceName);
                    Toast.makeText(EditSharpDeviceUI.this, "修改设备名成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(EditSharpDeviceUI.this, "修改设备名失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Toast.makeText(EditSharpDeviceUI.this, "修改设备名失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The account is sent as both requester and user open id, and the session id is fixed to "0".
     * Retrofit calls onResponse for any HTTP reply, so the screen closes only on a 2xx status whose
     * errcode, if any, is "0".
     */
    private void unbindDevice() {
        // Request body for the unbind. Its fields come from deviceId and the logged-in account.
        SharpUnbindBean bean = new SharpUnbindBean();
        bean.setDeviceId(deviceId);
        bean.setRequester(UserManager.getInstance().getAccount(this));
        bean.setUserOpenId(UserManager.getInstance().getAccount(this));
        bean.setSessionId("0");
        Call<JsonObject> call = ApiClient.sharpService.unbindSharpIot(ApiConstants.SHARP_TOKEN, bean);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                // Example: a 200 reply with {"errcode":"5"} fails, a 200 reply with {} succeeds
                // because errcode is absent, and a 500 reply fails.
                if (!response.isSuccessful() || body == null
                        || (body.has("errcode") && !"0".equals(body.get("errcode").getAsString()))) {
                    Toast.makeText(EditSharpDeviceUI.this, "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(EditSharpDeviceUI.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Reached only on the success path, so failures leave the screen open.
                finish();

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Toast.makeText(EditSharpDeviceUI.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        // The same layout as EditJDDeviceUI. offline_warning_icon is not bound here, so this class
        // never changes it.
        return R.layout.ui_edit_device;
    }

}
