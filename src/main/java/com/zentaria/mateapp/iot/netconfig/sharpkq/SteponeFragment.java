/*
 * Shows the first screen of the binding flow. The Wi-Fi configuration button pushes
 * SteptwoFragment onto the back stack, and the back arrow finishes the host activity.
 */
package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;

public class SteponeFragment extends SharpBaseFragment {
    @BindView(R.id.wifi_config)
    public TextView wifi_config;
    private String device_model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_a, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopBarTitle("设备绑定", view);
    }

    @OnClick({R.id.wifi_config, R.id.iv_left})
    public void clickevent(View view) {
        switch (view.getId()) {
            case R.id.wifi_config:
                // The entry is named after the class, the same kind of key the later steps use
                // when popping by name.
                getFragmentManager().beginTransaction().replace(R.id.fragment_contain, new SteptwoFragment()).addToBackStack(SteptwoFragment.class.getName()).commit();

                break;
            case R.id.iv_left:
                // Here back ends the whole flow by finishing the activity, rather than popping the
                // stack as the later steps do.
                getActivity().finish();
                break;
        }
    }
}
