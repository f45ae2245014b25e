/*
 * Robolectric test of the message screen opened from the first robot card. It adds a message
 * through the toolbar subtitle, checks its status text, reopens the screen to see that text
 * change, then selects all and deletes. open reaches the screen and rows counts the adapter's
 * items.
 */
package com.zentaria.mateapp.ui.fragment;

import static com.zentaria.mateapp.Session.card;
import static com.zentaria.mateapp.ui.fragment.HomeTest.click;
import static com.zentaria.mateapp.ui.fragment.HomeTest.text;
import static com.zentaria.mateapp.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.LeaveMsgActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: leave messages for the robot: add, read status from the server, select and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LeaveMsgTest {

    @Test
    public void aMessageLeftIsUnreadUntilTheRobotPlaysItAndEditModeDeletesIt() throws Exception {
        MainActivity main = Session.start();
        until(() -> card(main, 0) != null);
        LeaveMsgActivity messages = open(main);
        TextView subtitle = messages.findViewById(R.id.toolbar_subtitle);
        // The subtitle is expected to be empty with no messages, to read the edit label once one
        // exists, and to be empty again after the delete.
        assertEquals("", subtitle.getText().toString());
        Host.onScreen(messages.findViewById(R.id.leave_msg_add_card));
        click(messages.findViewById(R.id.leave_msg_add_card));
        Host.onScreen(subtitle);
        // The subtitle serves twice: this tap must bring up the input field, and the next one
        // sends the text.
        click(subtitle);
        assertNotNull(messages.findViewById(R.id.leave_content));
        Host.onScreen(messages.findViewById(R.id.leave_content));
        ((EditText) messages.findViewById(R.id.leave_content)).setText("晚饭在冰箱里");
        click(subtitle);
        // The new row is not counted at once, so the test waits on the adapter.
        until(() -> rows(messages) == 1);
        RecyclerView list = messages.findViewById(R.id.leave_msg_recycler);
        assertEquals("晚饭在冰箱里", text(list.getChildAt(0), R.id.leave_msg_item_content));
        assertEquals("未读", text(list.getChildAt(0), R.id.leave_msg_item_read));
        Host.onScreen(list.getChildAt(0).findViewById(R.id.leave_msg_item_content));
        Host.onScreen(list.getChildAt(0).findViewById(R.id.leave_msg_item_read));

        messages.onBackPressed();
        Host.run(1000);
        // The reopened screen loads the list afresh and must come to show the other status text.
        LeaveMsgActivity again = open(main);
        until(() -> rows(again) == 1 && "已读".equals(text(((RecyclerView) again.findViewById(R.id.leave_msg_recycler))
                .getChildAt(0), R.id.leave_msg_item_read)));
        TextView edit = again.findViewById(R.id.toolbar_subtitle);
        assertEquals("编辑", edit.getText().toString());
        click(edit);
        Host.onScreen(again.findViewById(R.id.leave_msg_select_all));
        Host.onScreen(again.findViewById(R.id.leave_msg_delete));
        click(again.findViewById(R.id.leave_msg_select_all));
        click(again.findViewById(R.id.leave_msg_delete));
        // The delete must show in the count right after the click's short run, with no wait.
        assertEquals(0, rows(again));
        assertEquals("", edit.getText().toString());
    }

    private static LeaveMsgActivity open(MainActivity main) throws Exception {
        // Waited on again because open is also called after coming back to the home tab; the 100
        // ms run lets the new screen load before callers read it.
        until(() -> card(main, 0) != null);
        click(card(main, 0).getView().findViewById(R.id.fragment_home_xl_leave_word));
        LeaveMsgActivity messages = Host.next(LeaveMsgActivity.class);
        Host.run(100);
        return messages;
    }

    private static int rows(LeaveMsgActivity messages) {
        RecyclerView list = messages.findViewById(R.id.leave_msg_recycler);
        // Returning -1 when the recycler is absent from the layout keeps the until conditions
        // false instead of throwing.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }
}
