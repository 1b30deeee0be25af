package com.ixberia.iomobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixberia.rgc.android.analytics.Analyzer;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class that manages the initialization and access management of {@link Tracker} objects
 * for use with Google Analytics.
 */
public final class AnalyticsTrackers implements Analyzer.AnalyticsInterface {

    /**
     * Only creates the singleton; the APP tracker itself is built on the first call to get().
     */
    @Override
    public void onApplicationStart(Application application) {
        initialize(application);
    }

    @Override
    public void onActivityStart(Activity activity, @Nullable String screenTitle) {
        // The screen name is the activity's simple class name plus the title, e.g. "MainActivity:
        // Home", or "MainActivity: -" when the title is null.
        Tracker tracker = get();
        String name = activity.getClass().getSimpleName() + ": " + (screenTitle == null ? "-" : screenTitle);
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void openExternal(String name) {
        Tracker tracker = get();
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public enum Target {
        APP,
        // Add more trackers here if you need, and update the code in #get(Target) below
    }

    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
    private final Context mContext;

    /**
     * Don't instantiate directly - use {@link #getInstance(Context)} instead.
     */
    private AnalyticsTrackers(Context context) {
        // Keeps the application context so the singleton never holds on to an Activity passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * Initialize statics
     */
    public static synchronized void initialize(Context context) {
        // Only the first call's context is used; later calls leave the existing instance
        // unchanged.
        if (sInstance == null)
            sInstance = new AnalyticsTrackers(context);
    }

    /**
     * Static access, ensures instance is created.
     */
    public static synchronized AnalyticsTrackers getInstance(Context context) {
        if (sInstance == null)
            initialize(context);

        return getInstance();
    }

    /**
     * Static access, requires {@link #initialize(Context)} to have been called already
     */
    public static synchronized AnalyticsTrackers getInstance() {
        // Reached only if neither initialize() nor getInstance(Context) has run in this process.
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    /**
     * Convenience method, defaults to the {@link com.ixberia.iomobile.AnalyticsTrackers.Target#APP} tracker
     */
    public Tracker get() {
        return get(Target.APP);
    }

    /**
     * Retrieves (or creates) the tracker for the given target.
     *
     * @param target The tracker to retrieve
     * @return the tracker for the given target
     */
    public synchronized Tracker get(Target target) {
        // Trackers are created lazily, once per target, and cached for the life of this instance.
        // The method is synchronized so two threads cannot build two trackers for the same target.
        if (!mTrackers.containsKey(target)) {

            Tracker tracker;

            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
                    break;
                // Reached only when a Target constant is added without a matching case.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }

            mTrackers.put(target, tracker);
        }

        return mTrackers.get(target);
    }
}
