/*
 * Shows a QR code that encodes the signed-in user's id, a server timestamp and the account's MAC
 * value, reached from the device manager screen. onAttach stores the host activity. onCreate
 * checks the network and asks for a timestamp, and the timestamp callback builds an encrypted JSON
 * payload and draws it into the image view bound in onCreateView. With no network, only a toast
 * appears and no code is drawn.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.util.CipherUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class QrcodeSharedFragment extends Fragment {
    private static final String TAG = "QrcodeSharedFragment";
    private MineDeviceManagerActivity mineDeviceManagerActivity;
    @BindView(R.id.QRcode_share_toolbar)
    Toolbar toolbar;
    @BindView(R.id.mine_img_share_QRcode)
    ImageView img_shareQRCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MineDeviceManagerActivity; any other host throws
        // ClassCastException here.
        mineDeviceManagerActivity = (MineDeviceManagerActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtil.isNetworkAvailable(mineDeviceManagerActivity)) {
            Toast.makeText(mineDeviceManagerActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            GetTimeStampRequest.TimeStampListener timeStampListener = new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    create_shareQRCode(timeStamp);
                }
            };
            // The request object is not kept, and the listener is the only route to
            // create_shareQRCode. That method needs img_shareQRCode, which is bound only in
            // onCreateView.
            new GetTimeStampRequest(mineDeviceManagerActivity, timeStampListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_qrcode_share, container, false);
        ButterKnife.bind(this, view);
        setTitle();
        return view;
    }

    private void setTitle() {
        // The toolbar's navigation icon just forwards to the activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineDeviceManagerActivity.onBackPressed();
            }
        });
    }

    private void create_shareQRCode(long TimeStamp) {
        String userId = UserManager.getInstance().getUserId(mineDeviceManagerActivity);
        String macAddr = UserManager.getInstance().getDisplayAccountInfo(mineDeviceManagerActivity).getMac();
        // The payload is built by string concatenation and leaves the timestamp unquoted as a JSON
        // number. For user id u1, timestamp 1500 and MAC m it reads
        // {"shareinfo":{"userid":"u1","timestamp":1500,"macaddress":"m"},"qrcodetype":"xiao_le_robot"}.
        String createCode = "{\"shareinfo\":{\"userid\":\"" + userId + "\","
                + "\"timestamp\":" + TimeStamp + ",\"macaddress\":\"" + macAddr + "\"},\"qrcodetype\":\"xiao_le_robot\"}";
        Log.d(TAG, "createCode = " + createCode);
        String sharePrivateKey = "sharpxiaole";
        String shareCode = null;
        // If encryption throws, only the stack trace is printed, and shareCode stays null and is
        // still handed to the QR encoder.
        try {
            shareCode = CipherUtil.encrypt(createCode, sharePrivateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted text becomes a 600 by 600 pixel bitmap shown in the bound image view.
        Bitmap qrCodeBitmap = EncodingUtils.createQRCode(shareCode, 600, 600, null);
        img_shareQRCode.setImageBitmap(qrCodeBitmap);
    }
}
