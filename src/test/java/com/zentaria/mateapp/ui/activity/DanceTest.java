/*
 * Drives the dance screens end to end: a built-in dance is played, and an own dance is built from
 * timed steps, named under a length limit, then renamed, edited, replayed and deleted. A second
 * test shows that a dance over ninety seconds is not saved. step presses one direction button and
 * sets its time in the picker dialog. ownList waits for the user-defined list to show a given
 * first name, read through name. Played dances are checked through the JSON data array the robot
 * heard.
 */
package com.zentaria.mateapp.ui.activity;

import static com.zentaria.mateapp.ui.fragment.RobotCard.heard;
import static com.zentaria.mateapp.ui.fragment.RobotCard.heardSoFar;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.RobotCard;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: built-in and own dances, played, renamed, edited and deleted; steps picked, named and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class DanceTest {

    @Test
    public void anOwnDanceIsBuiltNamedPlayedRenamedEditedAndDeleted() throws Exception {
        NewDanceListActivity list = RobotCard.open(R.id.fragment_home_xl_xl_dance, NewDanceListActivity.class);
        RecyclerView builtIn = list.findViewById(R.id.recyclerview_default_dance);
        // The built-in list must settle at exactly two rows before the second row's name is
        // brought on screen.
        Host.until(() -> builtIn.getChildCount() == 2);
        Host.onScreen(builtIn.getChildAt(1).findViewById(R.id.tv_dance_name));
        int seen = heardSoFar();
        builtIn.getChildAt(0).findViewById(R.id.layout_dance_main).performClick();
        JSONArray waltz = heard(seen, 1).getJSONArray("data");
        // The first built-in dance sends one message whose data holds 13 steps, starting with
        // RIGHT.
        assertEquals(13, waltz.length());
        assertEquals("RIGHT", waltz.getJSONObject(0).getString("direction"));

        list.findViewById(R.id.img_add_dance).performClick();
        AddMyDanceActivity add = Host.next(AddMyDanceActivity.class);
        // The pad buttons and save must be on screen before any step is entered.
        for (int pad : new int[] {R.id.control_up, R.id.control_ring, R.id.bt_save}) {
            Host.onScreen(add.findViewById(pad));
        }
        // Four rows down from 3.0 s gives 5.0 s for the up step, and zero rows keeps 3.0 s for the
        // ring step, so the total reads 8.0.
        step(add, R.id.control_up, 4);
        step(add, R.id.control_ring, 0);
        assertEquals("8.0", ((TextView) add.findViewById(R.id.all_time)).getText().toString());
        Host.run(50);
        add.findViewById(R.id.bt_save).performClick();
        AddDanceName name = Host.next(AddDanceName.class);
        EditText text = name.findViewById(R.id.et_dancename);
        Host.onScreen(name.findViewById(R.id.save_dancename));
        // Eleven characters, one over the ten allowed, so saving shows the length toast and stays
        // on the naming screen.
        text.setText("一二三四五六七八九十一");
        name.findViewById(R.id.save_dancename).performClick();
        assertEquals("舞蹈名字不能超过10个字符", ShadowToast.getTextOfLatestToast());
        text.setText("我的舞");
        name.findViewById(R.id.save_dancename).performClick();
        // The valid name returns to a fresh dance list whose first own dance must carry that name.
        RecyclerView own = ownList(Host.next(NewDanceListActivity.class), "我的舞");

        seen = heardSoFar();
        own.getChildAt(0).findViewById(R.id.layout_dance_main).performClick();
        JSONArray steps = heard(seen, 1).getJSONArray("data");
        assertEquals("UP", steps.getJSONObject(0).getString("direction"));
        // The up step is sent with its 5000 ms time, and the ring step is sent as CLOCKWISE.
        assertEquals("5000", steps.getJSONObject(0).getString("time"));
        assertEquals("CLOCKWISE", steps.getJSONObject(1).getString("direction"));

        own.getChildAt(0).findViewById(R.id.btn_change_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_danceName)).setText("转圈舞");
        rename.findViewById(R.id.bt_sure).performClick();
        // The rename must show while the list still holds exactly one row.
        Host.until(() -> own.getChildCount() == 1 && name(own).equals("转圈舞"));

        own.getChildAt(0).findViewById(R.id.btn_edit_dance).performClick();
        AddMyDanceActivity edit = Host.next(AddMyDanceActivity.class);
        // The edit adds a left step, which must come third when the dance is played again.
        step(edit, R.id.control_left, 0);
        Host.run(50);
        edit.findViewById(R.id.bt_save).performClick();
        // Saving an edited dance asks for confirmation first; the true button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dance_true_button).performClick();
        RecyclerView edited = ownList(Host.next(NewDanceListActivity.class), "转圈舞");
        seen = heardSoFar();
        edited.getChildAt(0).findViewById(R.id.layout_dance_main).performClick();
        assertEquals("LEFT", heard(seen, 1).getJSONArray("data").getJSONObject(2).getString("direction"));

        edited.getChildAt(0).findViewById(R.id.btn_delete_dance).performClick();
        // Deleting the only own dance must leave the adapter empty.
        Host.until(() -> edited.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aDanceOverNinetySecondsIsNotSaved() throws Exception {
        NewDanceListActivity list = RobotCard.open(R.id.fragment_home_xl_xl_dance, NewDanceListActivity.class);
        list.findViewById(R.id.img_add_dance).performClick();
        AddMyDanceActivity add = Host.next(AddMyDanceActivity.class);
        // Eighteen right steps of 5.0 s each reach exactly 90.0 s.
        for (int i = 0; i < 18; i++) {
            step(add, R.id.control_right, 4);
        }
        assertEquals("90.0", ((TextView) add.findViewById(R.id.all_time)).getText().toString());
        // One more step, even at 3.0 s, must open the limit dialog with its know button.
        step(add, R.id.control_down, 0);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(true, limit.isShowing() && limit.findViewById(R.id.bt_know) != null);
        Host.onScreen(limit.findViewById(R.id.bt_know));
        limit.findViewById(R.id.bt_know).performClick();
        Host.run(50);
        add.findViewById(R.id.bt_save).performClick();
        Host.run(500);
        // After the save attempt the know dialog is still the latest one and the add screen stays
        // open, so nothing was saved.
        assertEquals(true, ShadowDialog.getLatestDialog().findViewById(R.id.bt_know) != null);
        assertEquals(false, add.isFinishing());
    }

    /** A step: the direction, then the picker turned `rows` rows down from 3.0 s (0.5 s a row), then OK. */
    private static void step(AddMyDanceActivity add, int direction, int rows) throws Exception {
        // Runs 30 ms before each button click so the previous step's work has run first.
        Host.run(30);
        add.findViewById(direction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (rows > 0) {
            // One picker row is taken as 40 dp converted to pixels; at density 2.0, four rows make
            // a drag of -320 pixels.
            float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
            RobotCard.drag(dialog.findViewById(R.id.pv), -Math.round(rows * row));
        }
        dialog.findViewById(R.id.bt_sure).performClick();
    }

    private static RecyclerView ownList(NewDanceListActivity list, String first) throws Exception {
        RecyclerView own = list.findViewById(R.id.recyclerview_user_define_dance);
        // Waits until the list has rows and its first row's name matches, because the list fills
        // after the activity starts.
        Host.until(() -> own.getChildCount() > 0 && name(own).equals(first));
        return own;
    }

    private static String name(RecyclerView own) {
        return ((TextView) own.getChildAt(0).findViewById(R.id.tv_dance_name)).getText().toString();
    }
}
