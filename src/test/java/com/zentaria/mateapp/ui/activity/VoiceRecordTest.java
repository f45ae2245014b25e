/*
 * Robolectric test of the robot's voice log screen, opened from the robot card. It waits for the
 * first page, checks its count and its first and last queries, then drags the refresh layout by
 * -400 pixels and waits for more.
 */
package com.zentaria.mateapp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.VoiceRecordResult;
import com.zentaria.mateapp.ui.fragment.RobotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J24: the robot's voice log, ten records at a time, answered ones only, oldest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class VoiceRecordTest {

    @Test
    public void theLogShowsTheNewestTenAnsweredRecordsAndLoadsMore() throws Exception {
        VoiceRecordActivity log = RobotCard.open(R.id.fragment_home_xl_chat_record, VoiceRecordActivity.class);
        ListView list = log.findViewById(R.id.lv_voice_record);
        Host.until(() -> list.getAdapter().getCount() > 0);
        // The first page shows nine rows; after the drag, two rows appear at the top while the
        // last row stays the same, so older records are added ahead of the ones already listed.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("今天几号", item(list, 0).getQuery());
        assertEquals("晚安", item(list, 8).getQuery());
        Host.onScreen(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_xl_record_content));

        RobotCard.drag(log.findViewById(R.id.xrL_update_list), -400);
        Host.until(() -> list.getAdapter().getCount() == 11);
        assertEquals("今天天气怎么样", item(list, 0).getQuery());
        assertEquals("晚安", item(list, 10).getQuery());
    }

    /**
     * Casts the adapter's row at position to the response item the list holds.
     */
    private static VoiceRecordResult.StatusData item(ListView list, int position) {
        return (VoiceRecordResult.StatusData) list.getAdapter().getItem(position);
    }
}
