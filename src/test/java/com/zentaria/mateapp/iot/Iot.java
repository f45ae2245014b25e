package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The smart-home tests' way in and the host's part they need: the phone's Wi-Fi, the sign-in page, the camera. */
public final class Iot {

    /** From the main screen, opens the device list with the robot card's smart-home button; the phone is on Wi-Fi. */
    static JDDeviceListUI deviceList(MainActivity main) throws Exception {
        wifi("home", 2437);
        Session.robotCard(main).getView().findViewById(R.id.fragment_home_xl_click_iot).performClick();
        return Host.next(JDDeviceListUI.class);
    }

    /** The phone is on the Wi-Fi network ssid at the given frequency (MHz). */
    static void wifi(String ssid, int frequency) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setFrequency(frequency);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Taps a view; ButterKnife takes one tap per frame, so the frame ends before the next tap. */
    static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Host.run(50);
    }

    /** The user leaves a screen: it finishes and is destroyed (provisioning and timers stop). */
    static void leave(Activity screen) throws Exception {
        screen.finish();
        Host.run(50);
    }

    /** Taps the confirm button of the dialog on top (JDDialog: confirm, or single_sure in one-button mode). */
    static void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.confirm);
        (confirm.isShown() ? confirm : dialog.findViewById(R.id.single_sure)).performClick();
        Host.run(50);
    }

    /**
     * The JD sign-in page the app opened: the user signs in there and the page redirects to the app's
     * redirect URI with a code, which is handed to the page's WebView client.
     */
    public static void signInToJd() throws Exception {
        AuthorizeActivity page = Host.next(AuthorizeActivity.class);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://open.platform.example/oauth/authorize?")
                && loaded.contains("client_id=" + ApiConstants.APPKEY));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                ApiConstants.REDIRECTURI + "?code=c" + System.nanoTime() + "&state=" + ApiConstants.STATE);
        Host.until(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
        Host.until(() -> !token().isEmpty());
    }

    /** The first view of a type in a view tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The JD access token the app keeps. */
    static String token() {
        return SpUtils.getFromLocal(RuntimeEnvironment.getApplication(), ApiConstants.ACCESS_TOKEN, "access_token", "");
    }

    /** The camera sees text: the scanner the caller started reads it and its result goes back to the caller. */
    static void scan(Activity caller, String text) throws Exception {
        CaptureActivity.codeInView = text;
        result(caller, Host.next(CaptureActivity.class));
    }

    /** Hands the result of a finished activity back to the activity that started it for a result. */
    static void result(Activity caller, Activity started) throws Exception {
        ShadowActivity callee = shadowOf(started);
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                callee.getResultCode(), callee.getResultIntent());
        Host.run(50);
    }
}
