/*
 * Builds the success screen from two sources, the model kept on the hosting SharpDeviceBindUI and
 * the DEVICEID argument; both of its buttons end the activity.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDDeviceListUI;

/**
 * The last step: the device (extra "DEVICEID", its MAC) is bound; done returns to the device list.
 */
public class StepfiveFragment extends SharpBaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharp_step_five, container, false);
        // Needs SharpDeviceBindUI as host, or the cast throws, and a non-null arguments bundle;
        // append keeps any label text from the layout in front of the model and the MAC.
        setTopBarTitle("绑定成功", view);
        ((TextView) view.findViewById(R.id.tv_name)).append(((SharpDeviceBindUI) getActivity()).SHRAP_DEVICE_MODEL);
        ((TextView) view.findViewById(R.id.tv_mac)).append(getArguments().getString("DEVICEID"));
        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.tv_action).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the done button opens the device list; CLEAR_TOP reuses an existing list instance
        // and removes the activities above it.
        if (v.getId() == R.id.tv_action) {
            startActivity(new Intent(getActivity(), JDDeviceListUI.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Both back and done reach this line, so the binding activity always closes.
        getActivity().finish();
    }
}
