/*
 * Adds the help fragment once and routes back presses and pauses to the video player, so the
 * player handles back first and no video keeps playing after the screen is left.
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.CommandHelpFragment;

/**
 * The help centre: hosts CommandHelpFragment (help videos and the voice-command explanation).
 */
public class CommandHelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_command_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, because the fragment manager restores the fragment itself and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.command_help_frame, new CommandHelpFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A true return means the player took the press, so the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
