/*
 * Shows a contact screen with two rows. One row places a phone call to a fixed number and asks for
 * the CALL_PHONE permission first if it is not granted. The other row opens an address from a
 * string resource with ACTION_VIEW. The permission result comes back to onRequestPermissionsResult
 * with request code 1, which places the call if the permission was granted and shows a toast if it
 * was refused.
 */
package com.zentaria.mateapp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;

/**
 * 联系我们
 */
public class ContactFragment extends BaseFragment<MineSettingDetailActivity> {

    @BindView(R.id.make_call)
    RelativeLayout make_call;
    @BindView(R.id.make_explorer)
    RelativeLayout make_explorer;

    /**
     * Calls right away when CALL_PHONE is granted; otherwise it asks with request code 1, and the
     * call is placed later from onRequestPermissionsResult.
     */
    @OnClick(R.id.make_call)
    void makeCall() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Using the fragment's own requestPermissions sends the result back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);//权限申请
        } else {
            call();
        }
    }

    @OnClick(R.id.make_explorer)
    void makeExplorer() {
        Uri uri = Uri.parse(getString(R.string.contact_address));
        // The URI is opened by whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_contact_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mActivity.getToolbarTitle().setText(getString(R.string.contact_title));

        return rootView;
    }

    private void call() {
        try {
            // ACTION_CALL dials without asking the user and needs CALL_PHONE; a SecurityException
            // is caught and only logged.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:400-555-0100"));
            startActivity(callIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://请求码一致
                // An empty grantResults array, which happens when the request is interrupted,
                // counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//判读请求状态是否赋予权限
                    call();
                } else {
                    Toast.makeText(mActivity, getString(R.string.mine_setting_toast_refuse), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
