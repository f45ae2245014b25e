/*
 * Runs three Robolectric scenarios where the app reaches the robot over AnyChat rather than the
 * cloud path: remote control with the camera, a video call started from the phone, and a call
 * started by the robot and answered at an older SDK level. Each test opens a screen from the robot
 * card. It then saves heardSoFar() as a mark before an action and passes that mark to heard to
 * read the robot's messages. The @Before step writes the command-type file before any activity
 * starts, and every test depends on it.
 */
package com.zentaria.mateapp.ui.activity;

import static com.zentaria.mateapp.ui.fragment.RobotCard.heard;
import static com.zentaria.mateapp.ui.fragment.RobotCard.heardSoFar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.ui.fragment.RobotCard;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import standin.Robot;

/** J21: with /sdcard/xl_cmd_type.txt other than 1 the robot is driven, watched and called through AnyChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class AnyChatTest {

    @Before
    public void chooseAnyChat() throws Exception {
        // The shadowed storage must report MEDIA_MOUNTED before the command-type file is written
        // into its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "xl_cmd_type.txt"))) {
            // Writing 0 rather than 1 steers the activities below onto the AnyChat path that the
            // assertions expect.
            out.write("0");
        }
    }

    @Test
    public void controlDrivesTheRobotShowsItsCameraAndItsCloseIsExplained() throws Exception {
        ControlActivity control = RobotCard.open(R.id.fragment_home_xl_remote_control, ControlActivity.class);
        // Guards the setup: if the cloud flag is on here, the file choice did not take effect.
        assertTrue(!Constants.sIsTencentCloud);
        control.findViewById(R.id.iv_emotion_slither).performClick();
        // Gives the emotion-slider click 200 ms before the mark is taken, so its traffic is not
        // counted with the direction press.
        Host.run(200);
        int seen = heardSoFar();
        // Pressing the left pad must send a message whose first data entry carries the direction
        // LEFT; the release follows so the pad is not left held.
        RemoteControlTest.touch(control.findViewById(R.id.control_left), MotionEvent.ACTION_DOWN);
        assertEquals("LEFT", heard(seen, 1).getJSONArray("data").getJSONObject(0).getString("direction"));
        RemoteControlTest.touch(control.findViewById(R.id.control_left), MotionEvent.ACTION_UP);

        seen = heardSoFar();
        control.findViewById(R.id.iv_camera).performClick();
        // The camera request is read as the third message after the mark; the robot's AnyChat id
        // 100010 must also prefix the room id.
        JSONObject camera = heard(seen, 3);
        assertEquals(100010, camera.getInt("anychatid"));
        assertTrue(camera.getString("roomid").startsWith("100010"));
        Host.until(() -> control.findViewById(R.id.pg_loading).getVisibility() == View.GONE);
        assertTrue(Constants.IS_IN_REMOTE);

        // The robot side closes its camera. The phone must then show a warning dialog and have
        // emptied the control surface.
        Robot.closeCamera(RobotCard.ROBOT, RobotCard.PHONE);
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, ((ViewGroup) control.findViewById(R.id.control_surfaceView)).getChildCount());
        // The know button is checked as on screen before the click. The dialog must then close and
        // the remote flag eventually clear.
        Host.onScreen(warn.findViewById(R.id.btn_know));
        warn.findViewById(R.id.btn_know).performClick();
        assertTrue(!warn.isShowing());
        Host.until(() -> !Constants.IS_IN_REMOTE);
    }

    @Test
    public void aVideoCallOpensTheCallScreenAndHangingUpEndsItForTheRobot() throws Exception {
        VideoRequestActivity request = RobotCard.open(R.id.fragment_home_xl_video_chat, VideoRequestActivity.class);
        VideoCallActivity call = Host.next(VideoCallActivity.class);
        assertTrue(request.isFinishing());
        // The last message heard is the invite; its room id is kept so the finish message can be
        // matched against it.
        JSONObject invite = new JSONObject(Robot.heard(RobotCard.ROBOT).get(heardSoFar() - 1));
        String room = invite.getJSONObject("data").getString("roomid");
        assertEquals(100010, invite.getJSONObject("data").getJSONArray("anychatids").getInt(0));
        ViewGroup frame = call.findViewById(R.id.fl_main_surface);
        Host.until(() -> frame.getChildCount() >= 2);
        // The 500 ms run after two children appear means a late third view would fail the exact
        // count of two.
        Host.run(500);
        assertEquals("the phone's own view and the robot's", 2, frame.getChildCount());
        Host.onScreen(call.findViewById(R.id.video_iv_cancel));

        int seen = heardSoFar();
        call.findViewById(R.id.video_iv_cancel).performClick();
        // Hanging up must send a finish action for the same room, read as the second message after
        // the mark.
        JSONObject finish = heard(seen, 2);
        assertEquals("finish", finish.getJSONObject("data").getString("action"));
        assertEquals(room, finish.getJSONObject("data").getString("roomid"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void onAnOlderPhoneTheRobotsCallOpensTheMultiplayerScreenWithTheRobotsUsers() throws Exception {
        RobotCard.home();
        // The robot calls into room 100011777, which the finish message at the end must repeat.
        Robot.call(RobotCard.ROBOT, RobotCard.PHONE, 100011777, RobotCard.MAC);
        VideoReceiveActivity receive = Host.next(VideoReceiveActivity.class);
        int sdk = Build.VERSION.SDK_INT;
        VideoCallMultiplayerActivity call;
        int seen = heardSoFar();
        try {
            // SDK_INT is forced to 25 only around the accept click and the next activity. The
            // finally block restores it even if the multiplayer screen never opens, so later tests
            // see the real level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            receive.findViewById(R.id.iv_accept).performClick();
            call = Host.next(VideoCallMultiplayerActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("accept", heard(seen, 2).getJSONObject("data").getString("action"));
        ViewGroup frame = call.findViewById(R.id.fl_main_surface);
        ListView members = call.findViewById(R.id.listview);
        // Waits for both video views and the member list; the list must then hold two entries.
        Host.until(() -> frame.getChildCount() == 2 && members.getAdapter() != null);
        assertEquals(2, members.getAdapter().getCount());

        seen = heardSoFar();
        call.findViewById(R.id.video_iv_cancel).performClick();
        JSONObject finish = heard(seen, 2);
        assertEquals("finish", finish.getJSONObject("data").getString("action"));
        assertEquals("100011777", finish.getJSONObject("data").getString("roomid"));
    }
}
