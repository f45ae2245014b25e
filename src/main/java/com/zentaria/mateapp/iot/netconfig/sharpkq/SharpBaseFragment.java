package com.zentaria.mateapp.iot.netconfig.sharpkq;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zentaria.mateapp.R;

/**
 * Base of the Sharp binding steps. Each step's layout carries its own title bar; the steps bind
 * iv_left themselves, so only the title is set here.
 */
public class SharpBaseFragment extends Fragment {

    public void setTopBarTitle(String title, View root) {
        ((TextView) root.findViewById(R.id.tv_title)).setText(title);
    }
}
