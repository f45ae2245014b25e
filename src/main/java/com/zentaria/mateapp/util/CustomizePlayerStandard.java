/*
 * Customizes a JZVideoPlayerStandard player. It swaps in its own layout and shows the first extra
 * setUp argument as the title. It picks the fullscreen button icon from the screen mode. After
 * playback completes, it shows the play image instead of the replay text.
 */
package com.zentaria.mateapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.zentaria.mateapp.R;

public class CustomizePlayerStandard extends JZVideoPlayerStandard{


    public CustomizePlayerStandard(Context context) {
        super(context);
    }
    public CustomizePlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }
    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // The extra objects are optional, and only the first one is used, converted with
        // toString().
        if (objects.length!=0){
            titleTextView.setText(objects[0].toString());
        }
        // 全屏时显示缩小图标，其余显示放大图标
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            // This runs after super.setUp, so it overrides the base icon. Screen modes other than
            // fullscreen, normal and list keep whatever the base set.
            fullscreenButton.setImageResource(R.drawable.player_shrink);
        } else if (currentScreen == SCREEN_WINDOW_NORMAL || currentScreen == SCREEN_WINDOW_LIST) {
            fullscreenButton.setImageResource(R.drawable.player_enlarge);
        }
    }
    @Override
    public void updateStartImage() {
        // The base sets the start button for every state first, and this override then changes
        // only the auto-complete case.
        super.updateStartImage();
        // 播放完成后显示播放按钮，隐藏重播文字
        if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.customize_layout_standard;
    }
}
