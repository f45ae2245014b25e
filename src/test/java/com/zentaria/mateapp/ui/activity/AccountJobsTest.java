/*
 * Robolectric tests of the account screens: registering, resetting a password, the profile with
 * its nickname and avatar, storage permission, the app update, logging out, forced offline and the
 * protocol page. Each test reaches its screen as a user would, usually from the guide to the login
 * screen, or from a started session through the mine tab to the profile. The private helpers at
 * the end carry these paths. register and resetUpToTheCode walk the multi-step fragments, and
 * sentCode reads the verification code from the log lines tagged "SMSSDK". Numbers made by newTel
 * come from the clock, so tests that register can run again without reusing a number.
 */
package com.zentaria.mateapp.ui.activity;

import static com.zentaria.mateapp.Host.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.model.tencent.LoginHelper;
import com.zentaria.mateapp.ui.fragment.FPasswordSecondFragment;
import com.zentaria.mateapp.ui.fragment.MineModifyNameFragment;
import com.zentaria.mateapp.ui.fragment.RegisterFirstFragment;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** J3-J8: register, reset the password, the profile, the update, logging out, the protocol page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class AccountJobsTest {

    /** A 1x1 PNG: the photo the camera takes or the album holds. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * StandIns is started before every test, so each test begins with it running.
     */
    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void registerInThreeStepsThenTheNewAccountLogsIn() throws Exception {
        // loginScreen passes the guide and returns the login screen it leads to.
        LoginActivity login = loginScreen();
        String tel = newTel();
        register(login, tel, "first-pass");
        MainActivity main = Session.logIn(login, tel, "first-pass");
        // A newly registered account's nickname starts out as its phone number.
        assertEquals(tel, UserManager.getInstance().getNickName(main));
    }

    @Test
    public void registerRefusesATakenNumber() throws Exception {
        // Session.TEL is already registered, so the first step refuses it with a toast.
        loginScreen().findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Host.next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_et_tel)).setText(Session.TEL);
        register.findViewById(R.id.register_btn_next).performClick();
        until(() -> register.getString(R.string.register_first_toast_exist).equals(ShadowToast.getTextOfLatestToast()));
        // The refused number keeps the first step's fragment in the container.
        assertTrue(shown(register, R.id.container_register) instanceof RegisterFirstFragment);
    }

    @Test
    public void resetInThreeStepsThenOnlyTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        // A 199 number, which registration accepts, can reset its password and log in too.
        String tel = "199" + newTel().substring(3);
        register(login, tel, "old-pass");
        // resetUpToTheCode stops after asking for a code, leaving the test to enter it.
        FindPasswordActivity reset = resetUpToTheCode(login, tel);
        enterCode(reset, R.id.fpw_et_verifyCode, sentCode(), R.id.fpw_btn_next);
        // The third step's password fields appear only after the code is accepted.
        until(() -> reset.findViewById(R.id.pwd_reset) != null);
        seen(reset, R.id.pwd_reset, R.id.pwd_ensure, R.id.pwd_reset_complete);
        ((EditText) reset.findViewById(R.id.pwd_reset)).setText("new-pass");
        ((EditText) reset.findViewById(R.id.pwd_ensure)).setText("new-pass");
        reset.findViewById(R.id.pwd_reset_complete).performClick();
        // Completing the reset finishes the screen and returns to the login screen.
        until(reset::isFinishing);
        assertEquals(reset.getString(R.string.password_second_toast_reset), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_login_userName)).setText(tel);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("old-pass");
        login.findViewById(R.id.btn_login).performClick();
        // The old password is now rejected with a wrong-password toast.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Session.logIn then succeeds with the new password.
        Session.logIn(login, tel, "new-pass");
    }

    @Test
    public void resetRefusesAWrongSmsCodeAndAnUnknownNumber() throws Exception {
        LoginActivity login = loginScreen();
        // A number from newTel was never registered. The reset flow still sends a code; the
        // refusal comes only at the final step.
        FindPasswordActivity reset = resetUpToTheCode(login, newTel());
        String code = sentCode();
        // This picks a code that cannot match: if the sent code is "0000" it enters "1111",
        // otherwise it enters "0000".
        enterCode(reset, R.id.fpw_et_verifyCode, code.equals("0000") ? "1111" : "0000", R.id.fpw_btn_next);
        Host.run(500);
        // A wrong code leaves the second step's fragment in place.
        assertTrue(shown(reset, R.id.container_find_password) instanceof FPasswordSecondFragment);

        // The real code still works after a wrong attempt.
        enterCode(reset, R.id.fpw_et_verifyCode, code, R.id.fpw_btn_next);
        until(() -> reset.findViewById(R.id.pwd_reset) != null);
        ((EditText) reset.findViewById(R.id.pwd_reset)).setText("new-pass");
        ((EditText) reset.findViewById(R.id.pwd_ensure)).setText("new-pass");
        reset.findViewById(R.id.pwd_reset_complete).performClick();
        until(reset::isFinishing);
        // Only the last step checks the account, so the unknown number fails there with an
        // account-does-not-exist toast.
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsAndChangesTheNicknameAndTheAvatarFromCameraAndAlbum() throws Exception {
        LoginActivity login = loginScreen();
        String tel = newTel();
        register(login, tel, "profile1");
        MainActivity main = Session.logIn(login, tel, "profile1");
        // Opening the profile requests storage permission, and a denial finishes the screen (see
        // the permission test). Granting it first keeps the profile open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineSettingDetailActivity detail = detail(main);
        assertEquals(tel, text(detail, R.id.my_name));
        assertEquals("当前版本：1.0", text(detail, R.id.mine_version_information));

        seen(detail, R.id.my_modify_name_layout);
        detail.findViewById(R.id.my_modify_name_layout).performClick();
        // The nickname editor replaces the profile's fragment in the same activity.
        until(() -> shown(detail, R.id.fragment_root_detail) instanceof MineModifyNameFragment);
        seen(detail, R.id.modify_name_edit, R.id.toolbar_subtitle);
        ((EditText) detail.findViewById(R.id.modify_name_edit)).setText("小乐的主人");
        detail.findViewById(R.id.toolbar_subtitle).performClick();
        // Saving the nickname finishes the profile, so a fresh one is opened to read the new name.
        until(detail::isFinishing);
        MineSettingDetailActivity again = detail(main);
        assertEquals("小乐的主人", text(again, R.id.my_name));

        seen(again, R.id.mine_info_round_view);
        again.findViewById(R.id.mine_info_round_view).performClick();
        clickInDialog(R.id.action_take_photo);
        // Choosing "take photo" starts a capture intent for a result. The intent's EXTRA_OUTPUT
        // URI names the file the photo must be written to.
        ShadowActivity.IntentForResult camera = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo bytes go into the external cache directory under the URI's last path segment.
        // The screen reads the photo from there, not from the result intent.
        Files.write(new File(again.getExternalCacheDir(), output.getLastPathSegment()).toPath(), PHOTO);
        // The result carries no data intent because a capture with EXTRA_OUTPUT returns the photo
        // through the file.
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // After the upload, the stored avatar URL points under the thumbnail path of the file
        // host.
        until(() -> UserManager.getInstance().getUserImageUrl(again).startsWith("http://files.example:8314/thumb/"));
        String cameraUrl = UserManager.getInstance().getUserImageUrl(again);
        until(() -> ((ImageView) again.findViewById(R.id.mine_info_round_view)).getDrawable() != null);
        seen(again, R.id.mine_info_round_view, R.id.my_modify_name_layout, R.id.mine_layout_VersionUpdate, R.id.mine_btn_exit);

        File albumPhoto = new File(again.getCacheDir(), "album.png");
        // Arrays.copyOf pads with one zero byte, so the album file's bytes differ from the camera
        // photo. The wait below relies on the upload producing a new URL.
        Files.write(albumPhoto.toPath(), Arrays.copyOf(PHOTO, PHOTO.length + 1));
        again.findViewById(R.id.mine_info_round_view).performClick();
        clickInDialog(R.id.action_find_photo);
        ShadowActivity.IntentForResult album = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album result returns the chosen file as the intent's data URI.
        shadowOf(again).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(albumPhoto)));
        until(() -> !UserManager.getInstance().getUserImageUrl(again).equals(cameraUrl));
        // Finishing the profile returns to the mine tab, whose avatar view loads the new image.
        again.finish();
        until(() -> ((ImageView) main.findViewById(R.id.round_view)).getDrawable() != null);
        seen(main, R.id.round_view, R.id.mine_layout_detail);

        MineSettingDetailActivity last = detail(main);
        last.findViewById(R.id.mine_btn_exit).performClick();
        // Confirming in the quit dialog logs out and opens the login screen.
        clickInDialog(R.id.button_dialog_quit);
        LoginActivity out = Host.next(LoginActivity.class);
        until(() -> ((ImageView) out.findViewById(R.id.activity_login_head_image)).getDrawable() != null);
        seen(out, R.id.activity_login_head_image, R.id.et_login_userName, R.id.et_login_password, R.id.btn_login);
    }

    @Test
    public void avatarUploadRefusesAFileThatIsNoImage() throws Exception {
        // Session.start logs in the seeded account. Its avatar URL is recorded first to show that
        // a failed upload leaves it unchanged.
        MainActivity main = Session.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineSettingDetailActivity detail = detail(main);
        String before = UserManager.getInstance().getUserImageUrl(detail);
        File notAnImage = new File(detail.getCacheDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "not a photo".getBytes("UTF-8"));
        detail.findViewById(R.id.mine_info_round_view).performClick();
        clickInDialog(R.id.action_find_photo);
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        // A text file picked as an avatar ends with the upload-failed toast.
        until(() -> detail.getString(R.string.mine_setting_detail_toast_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, UserManager.getInstance().getUserImageUrl(detail));
    }

    @Test
    public void storagePermissionAskedOnTheProfileOpensNoAlbumWhenGrantedAndClosesItWhenRefused() throws Exception {
        MainActivity main = Session.start();
        // The loop runs once with a granted result and once with a denied one. Each pass opens a
        // new profile screen from the same main screen.
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            MineSettingDetailActivity detail = detail(main);
            // The profile requests storage permission as it opens; that request is answered by
            // hand with the current result.
            ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
            Host.run(200);
            // This drains every activity started for a result and checks that none of them is an
            // album picker.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                assertFalse(Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));
            }
            // Only a denial finishes the profile screen.
            assertEquals(result == PackageManager.PERMISSION_DENIED, detail.isFinishing());
        }
    }

    @Test
    public void updateDownloadsTheNewerApkAndTheSameVersionIsTheNewest() throws Exception {
        MainActivity main = Session.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineSettingDetailActivity detail = detail(main);
        // The marker appears once the check finds a version newer than the installed one.
        until(() -> detail.findViewById(R.id.image_oval).getVisibility() == View.VISIBLE);
        seen(detail, R.id.mine_layout_VersionUpdate);
        detail.findViewById(R.id.mine_layout_VersionUpdate).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        Host.onScreen(update.findViewById(R.id.dialog_update_start));
        // The dialog shows version 1.1 and a list of three entries.
        assertEquals("V 1.1", ((TextView) update.findViewById(R.id.dialog_update_version)).getText().toString());
        assertEquals(3, ((ListView) update.findViewById(R.id.dialog_update_list)).getAdapter().getCount());
        update.findViewById(R.id.dialog_update_start).performClick();
        // A lambda can only capture effectively final locals, so the one-element array lets the
        // lambda store the intent it finds. Each poll takes the next started activity and discards
        // any that is not ACTION_VIEW.
        Intent[] install = new Intent[1];
        until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The install intent carries the APK MIME type, and the downloaded file must be non-empty.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(detail.getExternalCacheDir(), "mateapp-1.1.apk");
        assertTrue(apk.length() > 0);

        // Setting the installed version name to 1.1 makes it equal to the offered version, so a
        // fresh check finds nothing newer.
        shadowOf(detail.getPackageManager()).getInternalMutablePackageInfo(detail.getPackageName()).versionName = "1.1";
        detail.finish();
        MineSettingDetailActivity same = detail(main);
        Host.run(1000);
        // With equal versions the marker stays hidden, and the update entry shows the
        // already-newest dialog instead.
        assertEquals(View.GONE, same.findViewById(R.id.image_oval).getVisibility());
        same.findViewById(R.id.mine_layout_VersionUpdate).performClick();
        assertEquals("V 1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_newest_version_text)).getText().toString());
    }

    @Test
    public void logOutClearsTheAccountAndOpensLoginWithTheNumber() throws Exception {
        MainActivity main = Session.start();
        // After 500, LoginHelper reports a login, so the assertion after logging out shows the
        // change.
        Host.run(500);
        assertTrue(LoginHelper.isLogin());
        MineSettingDetailActivity detail = detail(main);
        seen(detail, R.id.mine_btn_exit);
        detail.findViewById(R.id.mine_btn_exit).performClick();
        clickInDialog(R.id.button_dialog_quit);
        LoginActivity login = Host.next(LoginActivity.class);
        Host.run(300);
        assertFalse(LoginHelper.isLogin());
        // Logging out clears the stored user id to "" but pre-fills the login field with the
        // number that was logged in.
        assertEquals("", UserManager.getInstance().getUserId(login));
        assertEquals(Session.TEL, ((EditText) login.findViewById(R.id.et_login_userName)).getText().toString());
    }

    @Test
    public void forcedOfflineShowsTheLogoutDialogThenLogin() throws Exception {
        MainActivity main = Session.start();
        Host.run(500);
        // The iLive SDK's forced-offline callback is triggered directly with a code and a reason
        // string.
        ILiveLoginManager.getInstance().forceOffline(6208, "signed in elsewhere");
        // Only the logout dialog holds tv_logout_sure, so its presence identifies that dialog
        // among any others.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_sure) != null);
        // The forced logout is recorded as a state flag before the user confirms.
        assertTrue(UserManager.getInstance().getLogoutState(main));
        Host.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_sure));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_sure).performClick();
        Host.next(LoginActivity.class);
    }

    @Test
    public void protocolPageOpensWithItsWebViewAndToolbar() {
        // The manifest must resolve the protocol activity before it is launched with this explicit
        // intent.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ProtocolActivity.class.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ProtocolActivity protocol = Host.launch(ProtocolActivity.class, intent);
        // The webView and toolbar fields are read directly, so they must be set once the activity
        // is created.
        assertNotNull(protocol.webView);
        Host.onScreen(protocol.toolbar);
        assertEquals(protocol.getString(R.string.protocol_title), protocol.toolbar.getTitle().toString());
    }

    // --- the user's way through the screens

    private static LoginActivity loginScreen() throws Exception {
        // Session.guide is expected to leave the login screen as the next started activity.
        Session.guide();
        return Host.next(LoginActivity.class);
    }

    /** A number nobody holds yet, valid for login, register and reset alike. */
    private static String newTel() {
        // The number is 139 followed by eight digits from the microsecond clock. Example: nanoTime
        // 1,234,567,890,123,456 / 1000 = 1,234,567,890,123; % 100,000,000 = 67,890,123, giving
        // "13967890123". %08d zero-pads small remainders, so the result is always 11 digits.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * Registration spans three fragments in one activity: the number, then the SMS code, then the
     * password twice. Each step waits for the next fragment's views to exist before touching them.
     */
    private static void register(LoginActivity login, String tel, String password) throws Exception {
        seen(login, R.id.tv_register);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Host.next(RegisterActivity.class);
        seen(register, R.id.register_et_tel, R.id.register_btn_next);
        ((EditText) register.findViewById(R.id.register_et_tel)).setText(tel);
        register.findViewById(R.id.register_btn_next).performClick();
        // The get-code button belongs to the second fragment, so its presence means the number was
        // accepted.
        until(() -> register.findViewById(R.id.register_btn_getVerfiyCode) != null);
        seen(register, R.id.register_et_verifyCode, R.id.register_btn_getVerfiyCode, R.id.register_btn_next);
        register.findViewById(R.id.register_btn_getVerfiyCode).performClick();
        enterCode(register, R.id.register_et_verifyCode, sentCode(), R.id.register_btn_next);
        until(() -> register.findViewById(R.id.register_pwd_reset) != null);
        seen(register, R.id.register_pwd_reset, R.id.register_pwd_ensure, R.id.register_complete);
        ((EditText) register.findViewById(R.id.register_pwd_reset)).setText(password);
        ((EditText) register.findViewById(R.id.register_pwd_ensure)).setText(password);
        register.findViewById(R.id.register_complete).performClick();
        // The activity finishes and toasts success only after the third step completes.
        until(register::isFinishing);
        assertEquals(register.getString(R.string.register_third_toast_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the reset flow through the number step and the code request. Callers then enter a
     * right or wrong code themselves.
     */
    private static FindPasswordActivity resetUpToTheCode(LoginActivity login, String tel) throws Exception {
        seen(login, R.id.tv_findPassword);
        login.findViewById(R.id.tv_findPassword).performClick();
        FindPasswordActivity reset = Host.next(FindPasswordActivity.class);
        seen(reset, R.id.fpw_et_input_tel, R.id.btn_fpw_next);
        ((EditText) reset.findViewById(R.id.fpw_et_input_tel)).setText(tel);
        reset.findViewById(R.id.btn_fpw_next).performClick();
        until(() -> reset.findViewById(R.id.fpw_btn_getVerfiyCode) != null);
        seen(reset, R.id.fpw_et_verifyCode, R.id.fpw_btn_getVerfiyCode, R.id.fpw_btn_next);
        reset.findViewById(R.id.fpw_btn_getVerfiyCode).performClick();
        return reset;
    }

    /** The code of the last SMS sent, read as the user reads the message. */
    private static String sentCode() throws Exception {
        // The code is read from the last log line under the "SMSSDK" tag, waiting until at least
        // one has been written.
        until(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        String message = sms.get(sms.size() - 1).msg;
        // The code is the message's last four characters, so a message shorter than four
        // characters would throw here.
        return message.substring(message.length() - 4);
    }

    private static void enterCode(Activity screen, int field, String code, int next) throws Exception {
        // Runs 200 before typing, then types the code and presses the step's next button.
        Host.run(200);
        ((EditText) screen.findViewById(field)).setText(code);
        screen.findViewById(next).performClick();
    }

    /**
     * Opens the mine tab, runs 100 so its content is laid out, then opens the profile screen.
     */
    private static MineSettingDetailActivity detail(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.run(100);
        main.findViewById(R.id.mine_layout_detail).performClick();
        return Host.next(MineSettingDetailActivity.class);
    }

    /** Asserts that the user sees each of these views of the screen. */
    private static void seen(Activity screen, int... ids) {
        // Host.onScreen is applied to each id in the order given.
        for (int id : ids) {
            Host.onScreen(screen.findViewById(id));
        }
    }

    private static void clickInDialog(int id) throws Exception {
        // Clicks a view in the most recently shown dialog and runs 100 for the click's effects.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Host.run(100);
    }

    private static Fragment shown(AppCompatActivity screen, int container) {
        // Returns the fragment now in the container, so callers can check which step is shown.
        return screen.getSupportFragmentManager().findFragmentById(container);
    }

    private static String text(Activity screen, int id) {
        // Unlike Shop.text, this throws if the view is absent instead of returning "".
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
