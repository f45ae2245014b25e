/*
 * Robolectric tests of the remote control screen, opened from the robot card with RobotCard.open.
 * Each action is checked through what the robot receives. heardSoFar is read just before the
 * action and passed to heard together with a second number that each test pairs with one kind of
 * command, so the assertion looks only at what followed that action. touch sends single raw touch
 * events, so press, release and cancel of a drive button can be checked one at a time. The camera
 * test also polls the server's room state with RobotCard.ask.
 */
package com.zentaria.mateapp.ui.activity;

import static com.zentaria.mateapp.ui.fragment.RobotCard.heard;
import static com.zentaria.mateapp.ui.fragment.RobotCard.heardSoFar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.EmotionItem;
import com.zentaria.mateapp.bean.UserManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.zentaria.mateapp.ui.fragment.RobotCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J18-J20 on the Tencent path: drive and charge, the emoticon chat, the robot's camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class RemoteControlTest {

    @Test
    public void theDriveButtonsMoveTheRobotUntilReleaseAndChargeSendsItHome() throws Exception {
        // The emotion slider is clicked and given 200 ms before the drive and charge buttons are
        // required on screen.
        TencentControlActivity control = RobotCard.open(R.id.fragment_home_xl_remote_control, TencentControlActivity.class);
        control.findViewById(R.id.iv_emotion_slither).performClick();
        Host.run(200);
        View up = control.findViewById(R.id.control_up);
        Host.onScreen(up);
        Host.onScreen(control.findViewById(R.id.iv_go_back_to_charge));
        int seen = heardSoFar();
        // A press alone must send one UP move, addressed with anychatid 100010.
        touch(up, MotionEvent.ACTION_DOWN);
        JSONObject move = heard(seen, 1);
        assertEquals("UP", move.getJSONArray("data").getJSONObject(0).getString("direction"));
        assertEquals(100010, move.getInt("anychatid"));
        seen = heardSoFar();
        // Releasing must send STOP at once.
        touch(up, MotionEvent.ACTION_UP);
        assertEquals("STOP", heard(seen, 1).getJSONArray("data").getJSONObject(0).getString("direction"));
        // A press that the parent takes over ends in ACTION_CANCEL, which stops the robot too.
        seen = heardSoFar();
        touch(up, MotionEvent.ACTION_DOWN);
        // The move from this press is awaited but not checked; seen is taken again so the cancel's
        // message is read on its own.
        heard(seen, 1);
        seen = heardSoFar();
        touch(up, MotionEvent.ACTION_CANCEL);
        assertEquals("STOP", heard(seen, 1).getJSONArray("data").getJSONObject(0).getString("direction"));

        seen = heardSoFar();
        // Charging sends the word charge in data with dwUserId 100010.
        control.findViewById(R.id.iv_go_back_to_charge).performClick();
        JSONObject charge = heard(seen, 7);
        assertEquals("charge", charge.getString("data"));
        assertEquals(100010, charge.getInt("dwUserId"));
    }

    @Test
    public void anEmoticonMessageReachesTheRobotAndTheServerAndALongOneIsRefused() throws Exception {
        TencentControlActivity control = RobotCard.open(R.id.fragment_home_xl_remote_control, TencentControlActivity.class);
        EditText text = control.findViewById(R.id.et_content);
        ListView list = control.findViewById(R.id.lv_list);
        // Picking the happy emoticon appends its bracketed tag to the typed text, as the assert
        // after the click shows.
        text.setText("晓乐你好");
        control.findViewById(R.id.iv_emotion).performClick();
        // The test waits until rb_happy can be found before scrolling to it and clicking.
        Host.until(() -> control.findViewById(R.id.rb_happy) != null);
        Host.onScreen(control.findViewById(R.id.rb_happy));
        control.findViewById(R.id.rb_happy).performClick();
        Host.onScreen(control.findViewById(R.id.bt_send));
        assertEquals("晓乐你好[开心]", text.getText().toString());
        int seen = heardSoFar();
        control.findViewById(R.id.bt_send).performClick();
        // The robot gets the text without the tag, with the tag carried as animation 2.
        JSONObject emotion = heard(seen, 0);
        assertEquals("晓乐你好", emotion.getString("data"));
        assertEquals(2, emotion.getInt("animation"));
        // The last list row is the message just sent: empty brackets remain where the tag was, and
        // it has no time yet.
        EmotionItem sent = (EmotionItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("晓乐你好[]", sent.getContent());
        assertNull(sent.getTime());

        // After a 400 pixel drag of the news list, the wait ends once the last row has a time or
        // the list holds more than one row; that row must keep the content and emotion 2.
        RobotCard.drag(control.findViewById(R.id.news_list), 400);
        Host.until(() -> ((EmotionItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getTime() != null
                || list.getAdapter().getCount() > 1);
        EmotionItem stored = (EmotionItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("晓乐你好[]", stored.getContent());
        assertEquals(2, stored.getEmotion());

        // Fifty-one characters is one over the limit the toast names; the send must be refused,
        // and after a further 500 ms the robot must have heard nothing new.
        text.setText(new String(new char[51]).replace('\0', '好'));
        seen = heardSoFar();
        control.findViewById(R.id.bt_send).performClick();
        Host.until(() -> "你最多可输入50个字".equals(ShadowToast.getTextOfLatestToast()));
        Host.run(500);
        assertEquals(seen, heardSoFar());
    }

    @Test
    public void theCameraShowsTheRobotsVideoWithHeartbeatsAndClosingItTellsTheRobot() throws Exception {
        TencentControlActivity control = RobotCard.open(R.id.fragment_home_xl_remote_control, TencentControlActivity.class);
        int seen = heardSoFar();
        control.findViewById(R.id.iv_camera).performClick();
        // The camera command carries the room id and private map key that UserManager holds for
        // this activity.
        JSONObject camera = heard(seen, 3);
        assertEquals("camera", camera.getString("data"));
        int room = UserManager.getInstance().getRoomId(control);
        assertEquals(String.valueOf(room), camera.getString("roomid"));
        assertEquals(UserManager.getInstance().getPrivateMapKey(control), camera.getString("privateMapKey"));
        ViewGroup surface = control.findViewById(R.id.control_surfaceView);
        // Once loading is gone, the surface's first child must show the robot's video at index 0.
        Host.until(() -> control.findViewById(R.id.pg_loading).getVisibility() == View.GONE);
        assertEquals(RobotCard.ROBOT, ((AVRootView) surface.getChildAt(0)).getViewByIndex(0).getIdentifier());
        Host.onScreen(surface.getChildAt(0));
        // The wait polls enterRoom for this room until its statusdata lists two entries.
        Host.until(() -> RobotCard.ask("http://api.example:8986/Qmate/XFAccount/enterRoom",
                "{\"accountId\":100010,\"roomId\":" + room + ",\"type\":5}").getJSONArray("statusdata").length() == 2);

        // Voice starts with the open icon; a click must switch it to the closed one.
        ImageView voice = control.findViewById(R.id.iv_voice);
        assertEquals(R.mipmap.control_open_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        Host.until(() -> shadowOf(voice.getDrawable()).getCreatedFromResId() == R.mipmap.control_close_voice);

        seen = heardSoFar();
        // A second camera click sends close and removes every child of the surface.
        control.findViewById(R.id.iv_camera).performClick();
        assertEquals("close", heard(seen, 3).getString("data"));
        assertEquals(0, surface.getChildCount());
    }

    /**
     * Builds one event at (5, 5) with down time and event time both now and no meta state; only
     * the action differs between calls.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }
}
