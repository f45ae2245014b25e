/*
 * Second step of a Wi-Fi setup flow: it shows the current Wi-Fi SSID, takes its password and
 * passes both on to StepthreeFragment. onCreateView inflates the layout and binds the annotated
 * views. onViewCreated then sets the title and fills in the SSID. All three clickable views lead
 * to clickevent. Only the SSID read in initView and the typed password go forward, as Bundle
 * strings under "WIFISSID" and "WIFIPWD". isPasswordMasked records whether the password field
 * hides its text; it starts true, so the first tap on the eye icon reveals the text.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.uitls.WifiUtils;

/**
 * 输入wifi密码
 *
 */
public class SteptwoFragment extends SharpBaseFragment {
    @BindView(R.id.sharp_wifi_pwd)
    public EditText sharp_wifi_pwd;

    @BindView(R.id.sharp_wifipwd_show)
    public ImageView sharp_wifipwd_show;

    @BindView(R.id.sharp_device_wifiname)
    public TextView sharp_device_wifiname;

    private boolean isPasswordMasked = true;
    /**
     * Read once in initView and sent on unchanged, so switching networks after the view is created
     * does not change what is passed on.
     */
    private String wifiSSID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_b, container, false);
        // Binding has to come right after inflation so the @BindView fields are set before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopBarTitle("无线配置", view);
        initView();
    }

    private void initView() {
        wifiSSID = WifiUtils.getWifiSSID(getActivity());
        sharp_device_wifiname.setText(WifiUtils.getWifiSSID(getActivity()));
    }

    @OnClick({R.id.sharp_wifipwd_show, R.id.sharp_bind_next,
            R.id.iv_left})
    public void clickevent(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_left:
                // Pops back to the entry named after this class, and because of
                // POP_BACK_STACK_INCLUSIVE that entry is removed too.
                getFragmentManager().popBackStack(SteptwoFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.sharp_bind_next:
                // A 5 GHz connection stops the step before the password is read; the toast asks
                // the user to switch to 2.4 GHz.
                if (WifiUtils.isWifi5G(getActivity())) {
                    Toast.makeText(getActivity(), "请切换到2.4GWifi绑定", Toast.LENGTH_SHORT).show();
                    return;
                }
                String pwdString = sharp_wifi_pwd.getText().toString();
                // An empty password ends the click here without any message.
                if (pwdString.isEmpty())
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("WIFISSID", wifiSSID);
                bundle.putString("WIFIPWD", pwdString);
                StepthreeFragment stepthreeFragment = new StepthreeFragment();
                stepthreeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.fragment_contain, stepthreeFragment)
                        .addToBackStack(StepthreeFragment.class.getName()).commit();
                break;
            case R.id.sharp_wifipwd_show:
                if (isPasswordMasked) {
                    sharp_wifipwd_show.setImageResource(R.mipmap.kongqing_xianshi);
                    sharp_wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the display mode changes, the cursor goes after the last character,
                    // e.g. position 8 for an 8-character password.
                    sharp_wifi_pwd.setSelection(sharp_wifi_pwd.getText().length());
                } else {
                    sharp_wifipwd_show.setImageResource(R.mipmap.kongqing_yincang);
                    sharp_wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    sharp_wifi_pwd.setSelection(sharp_wifi_pwd.getText().length());
                }
                // The flag flips after either branch, so the next tap takes the other branch.
                isPasswordMasked = !isPasswordMasked;
                break;
        }
    }
}
