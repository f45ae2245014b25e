/*
 * Robolectric tests of the help centre and the settings detail screen. The help test switches
 * videos in the player and opens the voice command tab. The feedback test picks a type, enters
 * text and adds photos, then sends twice: once failing and once succeeding. The contact test walks
 * the call permission refused and then granted, then opens the address. settings reaches the
 * detail screen from the mine tab. answer hands a permission result back to an activity, and
 * started reads what the app launched while skipping permission request intents; click, text,
 * shown and toast come from HomeTest.
 */
package com.zentaria.mateapp.ui.fragment;

import static com.zentaria.mateapp.Session.card;
import static com.zentaria.mateapp.ui.fragment.HomeTest.click;
import static com.zentaria.mateapp.ui.fragment.HomeTest.text;
import static com.zentaria.mateapp.ui.fragment.HomeTest.shown;
import static com.zentaria.mateapp.ui.fragment.HomeTest.toast;
import static com.zentaria.mateapp.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.jzvd.JZVideoPlayer;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** J15, J16 and J17: the help centre's videos and voice commands; feedback with a photo; contact us. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class HelpAndFeedbackTest {

    @Test
    public void theHelpCentrePlaysTheServersVideosAndListsTheVoiceCommands() throws Exception {
        // The help screen must list three videos and start with the first one's url loaded in the
        // player.
        MainActivity main = Session.start();
        click(main.findViewById(R.id.fragment_home_xl_help_center));
        CommandHelpActivity help = Host.next(CommandHelpActivity.class);
        until(() -> help.findViewById(R.id.help_video_recycler_view) != null
                && ((RecyclerView) help.findViewById(R.id.help_video_recycler_view)).getChildCount() == 3);
        JZVideoPlayer player = help.findViewById(R.id.help_video_player);
        assertEquals("http://media.example:8986/videos/bind.mp4", player.getCurrentUrl());
        RecyclerView videos = help.findViewById(R.id.help_video_recycler_view);
        Host.onScreen(player);
        Host.onScreen(videos.getChildAt(2));
        // Clicking the second video must load its url into the same player.
        click(videos.getChildAt(1));
        assertEquals("http://media.example:8986/videos/voice.mp4", player.getCurrentUrl());

        ((TabLayout) help.findViewById(R.id.command_help_tab)).getTabAt(1).select();
        // The voice command list appears on tab 1; only that it is not empty and that its first
        // row is on screen are checked.
        until(() -> help.findViewById(R.id.voice_order_list) != null);
        assertTrue(((ListView) help.findViewById(R.id.voice_order_list)).getAdapter().getCount() > 0);
        Host.onScreen(((ListView) help.findViewById(R.id.voice_order_list)).getChildAt(0).findViewById(R.id.voice_order_one));
    }

    /**
     * The first send fails because of an unreadable third photo, which is then removed; the second
     * send succeeds and logs type five.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackNeedsTextThenSendsTypeTextAndAnUploadedPhoto() throws Exception {
        MineSettingDetailActivity detail = settings();
        click(detail.findViewById(R.id.mine_layout_issue));
        for (int id : new int[] {R.id.issue_layout_class, R.id.issue_comment_content, R.id.issue_add_photo, R.id.issue_commit}) {
            Host.onScreen(detail.findViewById(id));
        }
        // Sending with no text is refused with the empty-content toast.
        click(detail.findViewById(R.id.issue_commit));
        assertEquals(detail.getString(R.string.issue_toast_null), toast());

        click(detail.findViewById(R.id.issue_layout_class));
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.issue_wheel_view);
        // One long upward drag of the wheel with a hold before release, then 400 ms to settle;
        // confirming must show the fifth type.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 10, -1500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 1900, MotionEvent.ACTION_MOVE, 10, -1500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, -1500, 0));
        Host.run(400);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.issue_type_commit));
        assertEquals(detail.getString(R.string.issue_type_five), text(detail.getWindow().getDecorView(), R.id.issue_type));
        // Reopening the types and cancelling keeps the type shown, and that one is sent.
        click(detail.findViewById(R.id.issue_layout_class));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.issue_type_cancel));
        ((EditText) detail.findViewById(R.id.issue_comment_content)).setText("晓乐听不清我说话");

        GridView photos = detail.findViewById(R.id.issue_add_photo);
        // A picked image whose path can't be read is not added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.action_find_photo));
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Media id 404 has no readable path, so the adapter still holds only one item.
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // The camera must be asked for with ACTION_IMAGE_CAPTURE; each issue_image.jpg in the
        // external cache is then filled with a few image bytes as the shot before RESULT_OK
        // returns with no data.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.action_take_photo));
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        for (File shot : detail.getExternalCacheDir().listFiles((dir, name) -> name.endsWith("issue_image.jpg"))) {
            Files.write(shot.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        Host.run(50);
        // The shot adds a second item, whose number label must end exactly where its text begins.
        assertEquals(2, photos.getAdapter().getCount());
        View count = photos.getChildAt(1).findViewById(R.id.issue_photo_item_num);
        Host.onScreen(count);
        assertEquals(count.getRight(), photos.getChildAt(1).findViewById(R.id.issue_photo_item_text).getLeft());
        // A download picked on a newer system is named by its path, not by a number. This one is no
        // picture, so the upload fails and the user removes it.
        String downloads = "com.android.providers.downloads.documents";
        // The package manager is made to report a provider with the downloads authority for the
        // documents provider interface.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.action_find_photo));
        album = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The file has a .jpg name but plain text content.
        File notes = new File(detail.getExternalCacheDir(), "notes.jpg");
        Files.write(notes.toPath(), "not a picture".getBytes());
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + notes.getPath())));
        // The picked file is still added as a third item, and sending then shows the fail toast.
        assertEquals(3, photos.getAdapter().getCount());
        click(detail.findViewById(R.id.issue_commit));
        until(() -> shown(detail.getString(R.string.issue_toast_fail)));
        Host.run(50);
        // Deleting the second item brings the count back to two; the retry closes the form, and
        // the log's issueClass 5 shows that the cancelled reopen kept the chosen type.
        photos.getChildAt(1).findViewById(R.id.issue_photo_item_delete).performClick();
        assertEquals(2, photos.getAdapter().getCount());
        click(detail.findViewById(R.id.issue_commit));
        until(() -> detail.findViewById(R.id.issue_commit) == null);
        assertTrue(shown(detail.getString(R.string.issue_toast_success)));
        assertTrue(ShadowLog.getLogsForTag("IssueFragment").stream().anyMatch(log -> log.msg.contains("\"issueClass\":5,")));
    }

    @Test
    public void contactUsDialsOnceCallingIsAllowedAndOpensTheAddress() throws Exception {
        MineSettingDetailActivity detail = settings();
        // A permission request is already pending when the settings screen opens, and it is
        // granted here.
        answer(detail, PackageManager.PERMISSION_GRANTED);
        click(detail.findViewById(R.id.mine_layout_contact));
        Host.onScreen(detail.findViewById(R.id.make_call));
        Host.onScreen(detail.findViewById(R.id.make_explorer));
        click(detail.findViewById(R.id.make_call));
        // Denying the call permission shows the refuse toast and starts nothing.
        answer(detail, PackageManager.PERMISSION_DENIED);
        assertEquals(detail.getString(R.string.mine_setting_toast_refuse), toast());
        assertEquals(null, started());
        click(detail.findViewById(R.id.make_call));
        // With the permission granted both in the application and in the answer, exactly one
        // ACTION_CALL goes to the contact number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(detail, PackageManager.PERMISSION_GRANTED);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
        assertEquals(null, started());

        // The explorer button opens the contact address with ACTION_VIEW.
        click(detail.findViewById(R.id.make_explorer));
        Intent site = started();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(detail.getString(R.string.contact_address), site.getDataString());
    }

    /** The mine tab's settings detail screen. */
    private static MineSettingDetailActivity settings() throws Exception {
        MainActivity main = Session.start();
        // The mine tab is clicked only after the home screen's first card exists.
        until(() -> card(main, 0) != null);
        click(main.findViewById(R.id.main_tab_mine));
        click(main.findViewById(R.id.mine_layout_detail));
        return Host.next(MineSettingDetailActivity.class);
    }

    /** The next activity the app started, past the system's permission requests. */
    private static Intent started() {
        Intent intent;
        // Permission requests are recorded among started activities, so they are skipped; null
        // means the app started nothing more.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** The user's answer to the last permission request, handed back to the activity as the system does. */
    private static void answer(Activity activity, int result) throws Exception {
        ShadowActivity.IntentForResult request;
        Intent asked = null;
        // Drains every pending for-result start and keeps the last permission request; if none was
        // queued, asked stays null and the next line throws.
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            asked = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()) ? request.intent : asked;
        }
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Each requested permission gets the same result, so one call answers a request for
        // several permissions.
        Arrays.fill(results, result);
        // The names and results go back in the extras the system uses, then 50 ms lets the
        // activity handle them.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        Host.run(50);
    }
}
