/*
 * Activity that shows the scene help screen: it gives its base class the ui_scene_help layout,
 * then sets the top bar title once the base onCreate has run.
 */
package com.zentaria.mateapp.iot.scene;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDSmartActivity;

public class SceneHelpUI extends JDSmartActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ui_scene_help;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarTitle("使用帮助");
    }
}
