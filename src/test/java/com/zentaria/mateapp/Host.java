package com.zentaria.mateapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.zentaria.mateapp.bean.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that Robolectric leaves out: lets the main looper run with real time passing for the
 * network threads, starts and stops the services the app starts and stops, and starts the activities it
 * starts when asked for them, pausing the one below, and ends those that finish.
 */
public final class Host {

    /** The phone's screen that the start draws, and the tests that look at a screen use. */
    public static final String SCREEN = "w360dp-h640dp-xhdpi";

    private static final Map<String, Service> services = new HashMap<>();
    /** The activities started and not yet ended, the one on top last. */
    private static final List<ActivityController<?>> stack = new ArrayList<>();
    private static int startId;
    private static Application application;

    static {
        // A bound service gets created and hands its onBind binder to the app, as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Runs the main looper, and the services the app starts, for about ms milliseconds. */
    public static void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app, its services and delayed work included, until the condition holds (15 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            run(50);
        }
    }

    /** Runs until the app starts an activity of the given type, then starts it and returns it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (System.currentTimeMillis() < end) {
            step();
            Intent intent;
            while ((intent = app.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    return launch(type, intent);
                }
            }
        }
        throw new AssertionError("the app started no " + type.getSimpleName());
    }

    /** Starts an activity as the system would: created, started, resumed and visible, over the one below, which pauses and stops. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        newProcess();
        ActivityController<?> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup().visible();
        if (below != null) {
            below.stop();
        }
        stack.add(started);
        shadowOf(Looper.getMainLooper()).idle();
        return started.get();
    }

    /** Ends the activities that finished, as the system would: the one below the top comes back first. */
    private static void endFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<?> done = stack.get(i);
            if (done.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) {
                    done.pause();
                    if (i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                    done.stop();
                }
                done.destroy();
            }
        }
    }

    /**
     * Asserts that the user sees the view, once the window has drawn its frames (Robolectric draws none, and a pager's
     * page or a drawer moves only as it is drawn) and a scrolling parent has brought it in: shown, whole, in the window.
     */
    public static void onScreen(View view) {
        for (int frame = 0; frame < 40; frame++) {
            view.getRootView().draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(seen)
                || seen.width() != view.getWidth() || seen.height() != view.getHeight()) {
            throw new AssertionError(view.getResources().getResourceEntryName(view.getId()) + " is not on screen: "
                    + view.getWidth() + "x" + view.getHeight() + ", seen " + seen.toShortString());
        }
    }

    /** Hands the result a finished activity set to the activity that started it for one, as the system would. */
    public static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts each activity the app starts, until one stays for settleMs; returns that one. */
    public static Activity follow(Activity screen, long settleMs) throws Exception {
        long quietSince = System.currentTimeMillis();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (System.currentTimeMillis() - quietSince < settleMs) {
            step();
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("Started: " + next.getComponent().getClassName());
                screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                quietSince = System.currentTimeMillis();
            }
        }
        return screen;
    }

    /** The app's singletons that keep the first context they get, as a new process would have them: unset. */
    private static final String[] SINGLETONS = {"model.net.DecodeNetworkDataManager", "model.cache.ACache",
            "db.handler.AccountInfoHandler", "db.handler.LoginInfoHandler", "db.handler.LeaveMessageHandler"};

    /**
     * A new test has a new application, as a new process would: the last one's services and singletons are
     * gone, so are the file provider's cache of its folders and the click gate that ButterKnife shuts until
     * the last test's looper (gone too) opened it again; the app's flags start as the class sets them; the
     * app's sounds play as one-second sounds.
     */
    private static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == application) {
            return;
        }
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        stack.clear();
        application = app;
        Constants.sIsTencentCloud = true;
        Constants.isBindXL = Constants.IS_IN_REMOTE = Constants.isInVideoPlay = Constants.isInVideoRequest = false;
        Constants.sXLBindCount = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field gate = DebouncingOnClickListener.class.getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.setBoolean(null, true);
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName("com.zentaria.mateapp." + name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        newProcess();
        endFinished();
        Application app = application;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            Service service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        }
    }
}
