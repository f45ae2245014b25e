/*
 * Middle screen of the flow. It keeps the SSID and password from its arguments and, when the
 * connect button is clicked, forwards both in a new bundle to a StepfourFragment pushed onto the
 * back stack. The back arrow pops this fragment's own entry, found by class name, inclusively.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;

public class StepthreeFragment extends SharpBaseFragment {
    private String WIFISSID;
    private String WIFIPWD;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here, and a missing bundle throws a NullPointerException. The
        // values are only logged and passed on.
        WIFISSID = getArguments().getString("WIFISSID");
        WIFIPWD = getArguments().getString("WIFIPWD");
        Log.d("自定义标签", "F3====onCreate:====" + WIFISSID);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_c, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopBarTitle("无线配置", view);
    }

    @OnClick({R.id.sharp_device_connect, R.id.iv_left})
    public void clickevent(View view) {
        switch (view.getId()) {
            case R.id.sharp_device_connect:

                Bundle bundle = new Bundle();
                // These are the same keys StepfourFragment reads in its onCreate. Without them it
                // would start the broadcast with null values.
                bundle.putString("WIFISSID", WIFISSID);
                bundle.putString("WIFIPWD", WIFIPWD);
                StepfourFragment stepfourFragment = new StepfourFragment();
                stepfourFragment.setArguments(bundle);

                getFragmentManager().beginTransaction().replace(R.id.fragment_contain, stepfourFragment).addToBackStack(StepfourFragment.class.getName()).commit();
                break;
            case R.id.iv_left:
                // An inclusive pop by this class name removes this screen together with any
                // entries pushed after it.
                getFragmentManager().popBackStack(StepthreeFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }
}
