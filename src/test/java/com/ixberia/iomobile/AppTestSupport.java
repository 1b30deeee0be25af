package com.ixberia.iomobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberia.iomobile.activity.StartupActivity;
import com.ixberia.iomobile.activity.TabHostActivity;
import com.ixberia.rgc.android.synch.ExternalResources;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.RgcStandInServer;

/** Starts the stand-in server once, and runs the app's startup as the launcher does. */
public final class AppTestSupport {
    public static final File FEEDBACK = new File("target/feedback.txt");
    /** The activities that the last startApp started. */
    public static final List<String> started = new ArrayList<String>();
    /** The StartupActivity that the last startApp ran. */
    public static StartupActivity startup;
    private static RgcStandInServer server;

    private AppTestSupport() {
    }

    public static synchronized RgcStandInServer server() throws Exception {
        if (server == null) {
            server = new RgcStandInServer(RgcStandInServer.PORT, new File(System.getProperty("stubs.data")), FEEDBACK);
        }
        // Each test is a new app on a new device: the library's folder is found anew.
        Field rootDir = ExternalResources.class.getDeclaredField("rootDir");
        rootDir.setAccessible(true);
        rootDir.set(ExternalResources.getInstance(), null);
        return server;
    }

    /** Lets background work and posted work (up to a minute of device time) run until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Taps the list's row and starts the activity that the tap opened, as Android would. */
    public static Activity tap(Application app, Activity activity, int row) {
        shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(row);
        return next(app);
    }

    /** Starts the next activity that the app asked for, or gives null when there is none. */
    public static Activity next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the TextView with the id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The HTML that the banner text's web view loaded last. */
    public static String html(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.bts_text)).getLastLoadDataWithBaseURL().data;
    }

    /** The text of the latest toast shown, or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Starts StartupActivity with the intent and waits until it opened the tab host; takes what it started. */
    public static IOMApplication startApp(Intent intent) throws Exception {
        server();
        final IOMApplication app = (IOMApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        started.clear();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        if (!started.contains(TabHostActivity.class.getName())) {
            throw new AssertionError("tab host not reached: " + started);
        }
        return app;
    }
}
