/*
 * Shows an add button that opens the QR scanner with request code 1, then turns the scan result
 * into an add or bind request through IAddXLOnCallBack. The scanned text is decrypted with
 * CipherUtil and read as JSON. A "shareinfo" object yields a MAC address for addXL, while a
 * payload with ipaddress, macaddress and ssid yields an IP and port for sendInfo, but only if the
 * phone's Wi-Fi SSID matches and Constants.isBindXL is false. Other payloads or parse failures
 * show a hint toast, and the host must register the listener before a result arrives.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.util.CipherUtil;
import com.zentaria.mateapp.iot.uitls.WifiUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.json.JSONObject;

public class XLHomeAddInfoFragment extends Fragment {

    private static final String TAG = "XLHomeAddInfoFragment";
    /**
     * Saved in onAttach so WifiUtils can read the current SSID when a scan result comes back.
     */
    private Context mContext;
    private IAddXLOnCallBack mAddXLOnCallBack = null;

    /**
     * addXL receives the MAC address from a shared payload; sendInfo receives the device's IP
     * address and TCP port.
     */
    public interface IAddXLOnCallBack {
        void addXL(String macAddress);
        void sendInfo(String ip, int port);
    }

    public static XLHomeAddInfoFragment newInstance() {
        XLHomeAddInfoFragment addInfoFragment = new XLHomeAddInfoFragment();
        return addInfoFragment;
    }

    public void setAddXLCallBackListener(IAddXLOnCallBack addXLOnCallBack) {
        mAddXLOnCallBack = addXLOnCallBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; initView wires the add button.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_info_add_device, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only an OK result for request code 1 is handled; cancelled scans and other request codes
        // are ignored.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The scanner returns its decoded text under the "result" extra.
                Bundle b = data.getExtras();
                String result = b.getString("result");
                try {
                    // Decryption and JSON parsing failures throw into the catch below, which shows
                    // the generic hint.
                    String decryptPair = CipherUtil.decrypt(result, "sharpxiaole");
                    JSONObject macObject = new JSONObject(decryptPair);
                    // A "shareinfo" payload skips the Wi-Fi check and passes its nested macaddress
                    // straight to addXL.
                    if (macObject.has("shareinfo")) {
                        String adminQrCode = macObject.getJSONObject("shareinfo").getString("macaddress");
                        mAddXLOnCallBack.addXL(adminQrCode);
                    } else if (macObject.has("ipaddress")
                            && macObject.has("macaddress")
                            && macObject.has("ssid")) {

                        String strXLWifiName = macObject.getString("ssid");
                        String strDeviceIpAddress = macObject.getString("ipaddress");
                        // getInt throws if "port" is absent, since only ipaddress, macaddress and
                        // ssid are checked above, so that case ends in the catch.
                        int iTcpPort = macObject.getInt("port");
                        //比对wifi名称，只有在名称相同时才允许继续后续的信息上报
                        String strWifiName = WifiUtils.getWifiSSID(mContext);
                        Log.i(TAG, "onActivityResult() strXLWifiName = " + strXLWifiName + ", strWifiName = " + strWifiName);
                        // An empty current SSID counts as a mismatch, as does any name differing
                        // from the scanned ssid.
                        if (!TextUtils.isEmpty(strWifiName) && strWifiName.equals(strXLWifiName)) {
                            // Once Constants.isBindXL is set, further scans only show the
                            // already-bound hint.
                            if (!Constants.isBindXL) {  //还没绑定XL
                                mAddXLOnCallBack.sendInfo(strDeviceIpAddress, iTcpPort);
                            } else {
                                showToast(getString(R.string.scan_abnormal_hint_2), Toast.LENGTH_LONG);
                            }
                        } else {
                            showToast(getString(R.string.scan_abnormal_hint_1), Toast.LENGTH_LONG);
                        }
                    } else {
                        showToast(getString(R.string.scan_abnormal_hint_3), Toast.LENGTH_LONG);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.scan_abnormal_hint_3), Toast.LENGTH_LONG);
                }
            }
        }
    }

    private void initView(View rootView) {
        ImageView addXL = (ImageView) rootView.findViewById(R.id.fragment_xl_home_info_add_button);
        addXL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 1 must match the check in onActivityResult; BIND_TYPE 0 is passed
                // to the scanner.
                intent.putExtra("BIND_TYPE", 0);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void showToast(String msg, int duration) {
        // getActivity is null after detaching, so the toast is skipped then.
        if(getActivity() != null) {
            Toast.makeText(getActivity(), msg, duration).show();
        }
    }
}
