package com.ixberia.rgc.android.analytics;

import android.app.Activity;
import android.app.Application;

import com.ixberia.rgc.android.activity.ActionScreenActivity;
import com.ixberia.rgc.android.model.Screen;

/**
 * Hands the app's events to the app's analytics: application start, each screen start with the
 * shown screen's title, and what is opened outside the app.
 */
public class Analyzer {
    private static final Analyzer INSTANCE = new Analyzer();

    private AnalyticsInterface analytics;

    public static Analyzer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AnalyticsInterface analytics) {
        this.analytics = analytics;
        analytics.onApplicationStart(application);
    }

    /** The title is the shown screen's, with its ANALYZER_ADDITION when set, or null. */
    public void onActivityStart(Activity activity) {
        Screen screen = activity instanceof ActionScreenActivity ? ((ActionScreenActivity) activity).getScreen() : null;
        String title = null;
        if (screen != null) {
            String addition = screen.getProperties().get("ANALYZER_ADDITION");
            title = addition == null ? screen.getTitle() : screen.getTitle() + " (" + addition + ")";
        }
        analytics.onActivityStart(activity, title);
    }

    public void openExternal(String name) {
        analytics.openExternal(name);
    }

    public interface AnalyticsInterface {
        void onApplicationStart(Application application);

        void onActivityStart(Activity activity, String screenTitle);

        void onActivityStop(Activity activity);

        void openExternal(String name);
    }
}
