/*
 * Robolectric tests of video calls with the robot: the app calling it, the robot refusing, and the
 * robot calling the app. The robot's side is driven by Robot.call and by the standin.robot.answer
 * system property. Messages sent to the robot are read through heardSoFar and heard. The server's
 * room state is polled with RobotCard.ask on enterRoom until its statusdata holds the expected
 * number of entries: two while both sides are in, none after hanging up.
 */
package com.zentaria.mateapp.ui.activity;

import static com.zentaria.mateapp.ui.fragment.RobotCard.heard;
import static com.zentaria.mateapp.ui.fragment.RobotCard.heardSoFar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.fragment.RobotCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Robot;

/** J22 and J23 on the Tencent path: calling the robot, and the robot's call accepted or refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class VideoCallTest {

    @Test
    public void theRobotAcceptsTheCallWhoseControlsWorkAndWhoseMembersCanBeInvited() throws Exception {
        // The request screen must show the robot's remark name; with the default answer the call
        // screen follows.
        VideoRequestActivity request = RobotCard.open(R.id.fragment_home_xl_video_chat, VideoRequestActivity.class);
        assertEquals("客厅小乐", ((TextView) request.findViewById(R.id.tv_remarkName)).getText().toString());
        Host.onScreen(request.findViewById(R.id.iv_cancle));
        TencentVideoCallActivity call = Host.next(TencentVideoCallActivity.class);
        Host.onScreen(call.findViewById(R.id.video_iv_cancel));
        // The invite is the last message the robot heard and must name the room id that the call
        // screen was started with.
        String room = call.getIntent().getStringExtra("roomid");
        JSONObject invite = new JSONObject(Robot.heard(RobotCard.ROBOT).get(heardSoFar() - 1)).getJSONObject("data");
        assertEquals("invite", invite.getString("action"));
        assertEquals(room, invite.getString("roomid"));
        Host.until(() -> RobotCard.ask("http://app-server.example:8986/Qmate/XFAccount/enterRoom",
                "{\"accountId\":100010,\"roomId\":" + room + ",\"type\":5}").getJSONArray("statusdata").length() == 2);

        // Switching camera must make camera 1 active; after the mic icon shows off, the
        // change-camera button must set the active id to -1.
        call.findViewById(R.id.video_swich_camera).performClick();
        assertEquals(1, ILiveRoomManager.getInstance().getActiveCameraId());
        Host.run(50);
        ImageView mic = call.findViewById(R.id.video_iv_cute);
        mic.performClick();
        assertEquals(R.mipmap.video_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.video_iv_change_camera).performClick();
        assertEquals(-1, ILiveRoomManager.getInstance().getActiveCameraId());

        // The member picker lists two candidates; choosing position 1 and confirming must drop an
        // invite for the same room into the inbox of user 100020.
        call.findViewById(R.id.video_img_add_member).performClick();
        ListView members = call.findViewById(R.id.listview);
        Host.until(() -> members.getAdapter().getCount() == 2 && members.getChildCount() == 2);
        Host.onScreen(members.getChildAt(1));
        Host.onScreen(call.findViewById(R.id.tv_besure));
        members.performItemClick(members.getChildAt(1), 1, 1);
        call.findViewById(R.id.tv_besure).performClick();
        List<String> inbox = ILiveRoomManager.getInstance().inbox("100020");
        Host.until(() -> !inbox.isEmpty());
        JSONObject member = new JSONObject(inbox.get(inbox.size() - 1)).getJSONObject("data");
        assertEquals("invite", member.getString("action"));
        assertEquals(room, member.getString("roomid"));

        // Back alone only shows the exit toast and keeps the call; the cancel button finishes it,
        // and then the room must empty.
        call.onBackPressed();
        assertEquals(call.getString(R.string.exit_video_call), RobotCard.toast());
        assertFalse(call.isFinishing());
        call.findViewById(R.id.video_iv_cancel).performClick();
        assertTrue(call.isFinishing());
        Host.until(() -> RobotCard.ask("http://app-server.example:8986/Qmate/XFAccount/enterRoom",
                "{\"accountId\":100010,\"roomId\":" + room + ",\"type\":5}").getJSONArray("statusdata").length() == 0);
    }

    @Test
    public void aRefusedCallClosesTheRequestWithAToast() throws Exception {
        // The property makes the robot refuse; finally clears it so later tests in the same JVM
        // get the default answer.
        System.setProperty("standin.robot.answer", "refuse");
        try {
            VideoRequestActivity request = RobotCard.open(R.id.fragment_home_xl_video_chat, VideoRequestActivity.class);
            Host.until(request::isFinishing);
            assertEquals(request.getString(R.string.video_request_refuse_video_toast), RobotCard.toast());
        } finally {
            System.clearProperty("standin.robot.answer");
        }
    }

    @Test
    public void theRobotsCallIsAcceptedIntoItsRoomOrRefused() throws Exception {
        RobotCard.home();
        // With the home screen open, the robot calls into room 900001, which must open the receive
        // screen with the caller's name.
        Robot.call(RobotCard.ROBOT, RobotCard.PHONE, 900001, RobotCard.MAC);
        VideoReceiveActivity receive = Host.next(VideoReceiveActivity.class);
        assertEquals("客厅小乐", ((TextView) receive.findViewById(R.id.tv_caller_name)).getText().toString());
        Host.onScreen(receive.findViewById(R.id.iv_accept));
        int seen = heardSoFar();
        receive.findViewById(R.id.iv_accept).performClick();
        TencentVideoCallActivity call = Host.next(TencentVideoCallActivity.class);
        // Accepting sends accept to the robot and opens the call with the robot's room id.
        assertEquals("accept", heard(seen, 2).getJSONObject("data").getString("action"));
        assertEquals("900001", call.getIntent().getStringExtra("roomid"));
        Host.until(() -> RobotCard.ask("http://app-server.example:8986/Qmate/XFAccount/enterRoom",
                "{\"accountId\":100010,\"roomId\":900001,\"type\":5}").getJSONArray("statusdata").length() == 2);
        call.findViewById(R.id.video_iv_cancel).performClick();
        Host.run(500);

        // The second call comes 500 ms after hanging up; cancelling on the receive screen must
        // send refuse and finish it.
        Robot.call(RobotCard.ROBOT, RobotCard.PHONE, 900002, RobotCard.MAC);
        VideoReceiveActivity again = Host.next(VideoReceiveActivity.class);
        seen = heardSoFar();
        again.findViewById(R.id.iv_cancle).performClick();
        assertEquals("refuse", heard(seen, 2).getJSONObject("data").getString("action"));
        assertTrue(again.isFinishing());
    }
}
