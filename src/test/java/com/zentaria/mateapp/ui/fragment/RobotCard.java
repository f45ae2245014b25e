package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.Robot;

/** The seeded robot's card as the way into the control screens, and what the robot heard. */
public final class RobotCard {

    /** The seeded robot's IM id and MAC, and the seeded user's own IM id. */
    public static final String ROBOT = "100011";
    public static final String MAC = "A0:B1:C2:D3:E4:F5";
    public static final String PHONE = "100010";

    /** Logs in, waits for the robot's card and taps one of its buttons: the screen it opens. */
    public static <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        home().getView().findViewById(button).performClick();
        return Host.next(screen);
    }

    /** Logs in and waits for the robot's card, and for the robot to hear from the phone (its battery level). */
    public static XLHomeInfoFragment home() throws Exception {
        int seen = heardSoFar();
        MainActivity main = Session.start();
        heard(seen, 6);
        return Session.robotCard(main);
    }


    /** Waits for the robot to hear a message of the given type after the first `seen` messages. */
    public static JSONObject heard(int seen, int type) throws Exception {
        JSONObject[] found = new JSONObject[1];
        Host.until(() -> {
            List<String> all = Robot.heard(ROBOT);
            for (String text : all.subList(Math.min(seen, all.size()), all.size())) {
                JSONObject message = new JSONObject(text);
                if (message.getInt("type") == type) {
                    found[0] = message;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A finger pulling the view down (dy > 0) or up (dy < 0) and letting go. */
    public static void drag(View view, int dy) {
        long now = SystemClock.uptimeMillis();
        int y = dy > 0 ? 5 : view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 5, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 5, y + dy, 0));
    }

    /** Asks the back end, as the app would: the JSON reply to a POST of the body. */
    public static JSONObject ask(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The text of the latest toast, plain or in the app's own toast view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static int heardSoFar() {
        return Robot.heard(ROBOT).size();
    }
}
