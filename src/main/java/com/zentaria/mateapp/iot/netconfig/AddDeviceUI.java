/*
 * Starts adding either a Sharp or a JD smart device by scanning a QR code. Each button goes
 * through viewClick, then jump2scan, which requires Wi-Fi, then scanQR, which needs the camera
 * permission. Without that permission, scanQR asks for it and keeps the pending scan in mScanType
 * until onRequestPermissionsResult retries. The scanner is launched for a result with one request
 * code per brand. onActivityResult checks the scanned text for that brand's URL, then opens
 * DeviceConfigNetUI or SharpDeviceBindUI, or shows a scan-error dialog. The JD path also needs a
 * non-empty token from getToken() and offers account authorization otherwise.
 */
package com.zentaria.mateapp.iot.netconfig;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SDBindActivity;
import com.zentaria.mateapp.iot.netconfig.sharpkq.SharpDeviceBindUI;
import com.zentaria.mateapp.iot.uitls.JDDialog;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class AddDeviceUI extends JDSmartActivity {

    /**
     * Request codes that let onActivityResult tell the Sharp scan (300) from the JD scan (200);
     * the two must stay distinct for the result branches to work.
     */
    private int SHARP_REQUESCODE = 300;
    private int JD_REQUESCODE = 200;
    /** The scan asked for while the camera permission is requested (0 Sharp, 1 JD). */
    private int mScanType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects both buttons to viewClick through AddDeviceUI_ViewBinding; without this call
        // neither button reacts.
        ButterKnife.bind(this);
        setTopBarTitle("添加设备");
    }

    /**
     * Both buttons share this handler; the view ID picks the brand, and the number passed to
     * jump2scan is the scan type that scanQR later switches on (0 Sharp, 1 JD).
     */
    @OnClick({R.id.sharp_smart_device, R.id.jd_smart_device})
    public void viewClick(View view){
        switch (view.getId()){
            case R.id.sharp_smart_device:
                jump2scan(0);
                break;
            case R.id.jd_smart_device:
                // With an empty token the JD scan is not started: the dialog's confirm button
                // closes it and calls AuthAction.authorize() instead.
                if (getToken().isEmpty()){
                    JDDialog dialog = new JDDialog(AddDeviceUI.this, R.style.jdPromptDialog);
                    dialog.title = "请先前往“我的”页面";
                    dialog.title2 = "\t\t\t绑定京东账号";
                    dialog.hint_confirm = "立即前往";
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AuthAction.authorize();
                        }
                    });
                    dialog.show();
                }else {
                    // The inherited accessToken is registered with the SDK's AuthorizeManager
                    // singleton before the JD scan starts.
                    AuthorizeManager.getInstance().registerAccessToken(accessToken);
                    jump2scan(1);
                }
                break;
        }
    }

    /**
     * Only starts a scan while the Wi-Fi network is connected; a connected mobile-data network
     * alone is not enough and shows the single-button Wi-Fi notice instead.
     */
    private void jump2scan(int i){

        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConnect = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED;
        if (wifiConnect){
            scanQR(i);
        }else {
            JDDialog dialog = new JDDialog(AddDeviceUI.this, R.style.jdPromptDialog);
            dialog.title = "设备的添加需要在WiFi网络下";
            dialog.isSingleButton = true;
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * With the camera permission granted, launches CaptureActivity for a result: type 0 uses
     * request code 300 plus the BIND_SHARP extra, type 1 uses code 200, and any other type
     * launches nothing.
     */
    private void scanQR(int type){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            switch (type){
                case 0:
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    intent.putExtra("BIND_SHARP","SHARPDEVICE");
                    startActivityForResult(intent,SHARP_REQUESCODE);
                    break;
                case 1:
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), JD_REQUESCODE);
                    break;
                default:
                    break;
            }

        }else {
            // The type is stored because the permission callback does not carry it, and request
            // code 2 is what onRequestPermissionsResult matches.
            mScanType = type;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2){//相机权限
            // An empty grantResults array, as delivered when the permission request is
            // interrupted, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts the scan of the button that asked for the permission.
                scanQR(mScanType);
            }else {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each of the three checks in this method runs on its own; this one needs RESULT_OK and
        // request code 200, and a null data Intent is ignored.
        if (resultCode == RESULT_OK && requestCode == JD_REQUESCODE) {

            if (data!=null){
                Bundle b = data.getExtras();
                String message = b.getString("result");
                Log.d("自定义标签", "onActivityResult:===="+message);
                // JD codes are recognised by the download URL that ConfigNetManager.parseQRCode
                // reads. Any other text shows the scan-error dialog.
                if (message.contains("qr.example/download?")){

                    // The full scanned text, not just the URL part, goes to DeviceConfigNetUI as
                    // the message extra.
                    Intent intent = new Intent();
                    intent.putExtra("message", message);
                    intent.putExtra(JDConstants.TYPE, "200");
                    startActivity(DeviceConfigNetUI.class,intent);
                }else {
                    JDDialog dialog = new JDDialog(AddDeviceUI.this, R.style.jdPromptDialog);
                    dialog.title = "扫描错误";
                    dialog.title2 = "请检查您扫描的二维码是否正确";
                    dialog.isSingleButton = true;
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }

        if (resultCode == RESULT_OK && requestCode == SHARP_REQUESCODE) {

            if (data!=null){
                Bundle b = data.getExtras();
                String message = b.getString("result");
                Log.d("自定义标签", "onActivityResult:===="+message);
                // Sharp codes must contain the Sharp cloud web page address; any other text shows
                // the same scan-error dialog as the JD path.
                if (message.contains("https://shcloud.sharp.cn/SharpCloudWeb/webpage")){

                    // The device model is the first path segment after the last '#'
                    String[] s = message.split("#");
                    // For example, a result ending in webpage#AB12/info splits on '#' to
                    // AB12/info, then on '/' to AB12, which becomes the model.
                    s = s[s.length-1].split("/");
                    String model = s[0];

                    // Only the model is forwarded to SharpDeviceBindUI under sharp_device_model,
                    // not the scanned text.
                    Intent intent = new Intent();
                    intent.putExtra("sharp_device_model", model);
                    intent.putExtra(JDConstants.TYPE, "200");
                    startActivity(SharpDeviceBindUI.class,intent);
                }else {
                    JDDialog dialog = new JDDialog(AddDeviceUI.this, R.style.jdPromptDialog);
                    dialog.title = "扫描错误";
                    dialog.title2 = "请检查您扫描的二维码是否正确";
                    dialog.isSingleButton = true;
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }

        // Independent of the RESULT_OK branches: when the Sharp scan returns result code 123,
        // SDBindActivity opens without any extras.
        if (resultCode == 123 && requestCode == SHARP_REQUESCODE) {

            startActivity(SDBindActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getToken();
    }
}
