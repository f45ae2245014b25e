package com.zentaria.mateapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.model.net.DecodeNetworkDataManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part that Robolectric leaves out: lets the main looper run with real time passing for the
 * network threads, starts and stops the services the app starts and stops, and starts the activities it
 * starts when asked for them.
 */
public final class Host {

    private static final Map<String, Service> services = new HashMap<>();
    private static int startId;
    private static Application application;

    /** Runs the main looper, and the services the app starts, for about ms milliseconds. */
    public static void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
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

    /** Starts an activity as the system would: created, started, resumed and visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        process();
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    /**
     * A new test has a new application, as a new process would: the services of the last one are gone,
     * and the app's singletons that keep the last application's context start again.
     */
    private static Application process() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != application) {
            services.clear();
            for (Class<?> type : new Class<?>[]{DecodeNetworkDataManager.class, ACache.class}) {
                try {
                    Field instance = type.getDeclaredField("sInstance");
                    instance.setAccessible(true);
                    instance.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            application = app;
        }
        return app;
    }

    private static void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Application app = process();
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
