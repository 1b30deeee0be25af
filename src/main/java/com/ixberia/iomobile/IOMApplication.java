/*
 * Configures the application on top of RGCApplication in two phases. The constructor fills
 * inherited fields: content IDs, preference name, web service credentials, drawable and color
 * resources, tab and screen activity classes, and the storage directory name. onCreate then sets
 * up analytics, crash reporting, the default font and the web service URL. It also installs a
 * screen handler that opens the feedback activity for a FeedbackScreen and shows a restyled toast
 * for a ComingSoonScreen. Values set in the constructor exist before any lifecycle callback runs;
 * values that need the application's resources are set in onCreate.
 */
package com.ixberia.iomobile;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixberia.iomobile.activity.AngeboteActivity;
import com.ixberia.iomobile.activity.EinstellungenScreenActivity;
import com.ixberia.iomobile.activity.FeedBackActivity;
import com.ixberia.iomobile.activity.IOMRegisterScreenActivity;
import com.ixberia.iomobile.activity.IOMSettingsActivity;
import com.ixberia.iomobile.activity.KontaktScreenActivity;
import com.ixberia.iomobile.activity.StartupActivity;
import com.ixberia.iomobile.activity.TabHostActivity;
import com.ixberia.iomobile.activity.TrainingsScreenActivity;
import com.ixberia.iomobile.screen.ComingSoonScreen;
import com.ixberia.iomobile.screen.FeedbackScreen;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.activity.ActionScreenActivity;
import com.ixberia.rgc.android.analytics.Analyzer;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.synch.PersistentStorageSettings;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class IOMApplication extends RGCApplication {
    /**
     * IDs for a Kontakt entry and for feedback; neither of them is listed in appContentIDs.
     */
    public static final String ID_KONTAKT_INNSBRUCK = "KONTAKT_INNSBRUCK";
    public static final String ID_FEEDBACK = "FEEDBACK";

    public IOMApplication() {
        super();
        // Content IDs are ANGEBOTE, IMPRESSUM and a MICROCAST/MICROPAPER pair for each of T1 to
        // T16, 34 entries in String sort order, which is why T10 to T16 come before T1 ('0' sorts
        // before 'M'); the QUIZ IDs declared below are not included.
        appContentIDs = new String[]{
                ANGEBOTE, IMPRESSUM,
                T10MICROCAST, T10MICROPAPER,
                T11MICROCAST, T11MICROPAPER,
                T12MICROCAST, T12MICROPAPER,
                T13MICROCAST, T13MICROPAPER,
                T14MICROCAST, T14MICROPAPER,
                T15MICROCAST, T15MICROPAPER,
                T16MICROCAST, T16MICROPAPER,
                T1MICROCAST, T1MICROPAPER,
                T2MICROCAST, T2MICROPAPER,
                T3MICROCAST, T3MICROPAPER,
                T4MICROCAST, T4MICROPAPER,
                T5MICROCAST, T5MICROPAPER,
                T6MICROCAST, T6MICROPAPER,
                T7MICROCAST, T7MICROPAPER,
                T8MICROCAST, T8MICROPAPER,
                T9MICROCAST, T9MICROPAPER,
        };
        PREFERENCES = "iommobile";

        WEBSERVICE_USERNAME = "client";
        WEBSERVICE_PASSWORD = "WEBSERVICE_PASSWORD_PLACEHOLDER";

        PUSH_SENDER_AUTHENTICATION = "PUSH_SENDER_ID_PLACEHOLDER";

        // 0 is never a valid Android resource ID, so this field and the other resource fields set
        // to 0 below refer to no resource.
        RES_BUTTON = 0;
        RES_BUTTON_TEXT_COLOR = R.color.white;
        SPLASH_OFFSET = 1000;
        RES_BUTTON_2 = R.drawable.button_transparent;
        SCROLLING_HIDES_BTS_BANNER = true;
        SCROLLING_HIDES_MS_BANNER = false;
        DEFAULT_BANNER = R.drawable.bannerdefault;

        HOTELMODE = false;

        APPICON = R.drawable.icon;
        REGISTRATION_CLASS = IOMRegisterScreenActivity.class;
        SETTINGS_CLASS = IOMSettingsActivity.class;

        DEFAULT_CELL_BACKGROUND = R.color.transparent;

        ROOT_MENU_SCREEN_BACKGROUND_RES = 0;
        MENU_SCREEN_BACKGROUND_RES = 0;

        TEXT_SCREEN_BACKGROUND_RES = 0;

        STATIC_MENU_ITEM_BACKGROUND_RES = R.color.transparent;
        DYNAMIC_MENU_ITEM_BACKGROUND_RES = R.color.transparent;

        SYNC_OFFSET = 30;

        // Four tab activities are assigned in order, and TAB_FIVE_CLASS is left null.
        TAB_ONE_CLASS = TrainingsScreenActivity.class;
        TAB_TWO_CLASS = AngeboteActivity.class;
        TAB_THREE_CLASS = KontaktScreenActivity.class;
        TAB_FOUR_CLASS = EinstellungenScreenActivity.class;
        TAB_FIVE_CLASS = null;

        STARTUP_CLASS = StartupActivity.class;
        TABHOST_CLASS = TabHostActivity.class;

        // IconMenuItemMarker returns false for every item, so this marker never marks any menu
        // item.
        ITEM_MARKER = new IconMenuItemMarker();
        YOUTUBE_DEVELOPER_KEY = "YOUTUBE_DEVELOPER_KEY_PLACEHOLDER";
        // Runs in the constructor, so the storage directory name is already set before any code in
        // onCreate, including the base class's onCreate.
        PersistentStorageSettings.getInstance().setAppDirName(".iomobile");
    }

    public static final String IMPRESSUM = "IMPRESSUM";
    public static final String T1MICROPAPER = "T1MICROPAPER";
    public static final String T1MICROCAST = "T1MICROCAST";
    public static final String T1QUIZ = "T1QUIZ";
    public static final String T2QUIZ = "T2QUIZ";
    public static final String T2MICROPAPER = "T2MICROPAPER";
    public static final String T2MICROCAST = "T2MICROCAST";
    public static final String T3QUIZ = "T3QUIZ";
    public static final String T3MICROPAPER = "T3MICROPAPER";
    public static final String T3MICROCAST = "T3MICROCAST";
    public static final String T4QUIZ = "T4QUIZ";
    public static final String T4MICROPAPER = "T4MICROPAPER";
    public static final String T4MICROCAST = "T4MICROCAST";
    public static final String T5QUIZ = "T5QUIZ";
    public static final String T5MICROPAPER = "T5MICROPAPER";
    public static final String T5MICROCAST = "T5MICROCAST";
    public static final String T6QUIZ = "T6QUIZ";
    public static final String T6MICROPAPER = "T6MICROPAPER";
    public static final String T6MICROCAST = "T6MICROCAST";
    public static final String T7QUIZ = "T7QUIZ";
    public static final String T7MICROPAPER = "T7MICROPAPER";
    public static final String T7MICROCAST = "T7MICROCAST";
    public static final String T8QUIZ = "T8QUIZ";
    public static final String T8MICROPAPER = "T8MICROPAPER";
    public static final String T8MICROCAST = "T8MICROCAST";
    public static final String T9QUIZ = "T9QUIZ";
    public static final String T9MICROPAPER = "T9MICROPAPER";
    public static final String T9MICROCAST = "T9MICROCAST";
    public static final String T10QUIZ = "T10QUIZ";
    public static final String T10MICROPAPER = "T10MICROPAPER";
    public static final String T10MICROCAST = "T10MICROCAST";
    public static final String T11QUIZ = "T11QUIZ";
    public static final String T11MICROPAPER = "T11MICROPAPER";
    public static final String T11MICROCAST = "T11MICROCAST";
    public static final String T12QUIZ = "T12QUIZ";
    public static final String T12MICROPAPER = "T12MICROPAPER";
    public static final String T12MICROCAST = "T12MICROCAST";
    public static final String T13QUIZ = "T13QUIZ";
    public static final String T13MICROPAPER = "T13MICROPAPER";
    public static final String T13MICROCAST = "T13MICROCAST";
    public static final String T14QUIZ = "T14QUIZ";
    public static final String T14MICROPAPER = "T14MICROPAPER";
    public static final String T14MICROCAST = "T14MICROCAST";
    public static final String T15QUIZ = "T15QUIZ";
    public static final String T15MICROPAPER = "T15MICROPAPER";
    public static final String T15MICROCAST = "T15MICROCAST";
    public static final String T16QUIZ = "T16QUIZ";
    public static final String T16MICROPAPER = "T16MICROPAPER";
    public static final String T16MICROCAST = "T16MICROCAST";
    public static final String ANGEBOTE = "ANGEBOTE";



    /**
     * Order matters here. Analytics is set up before super.onCreate(), so the inherited onCreate
     * can already report through Analyzer. WEBSERVICE_URL and SCREEN_HANDLER are assigned only
     * after the base onCreate returns.
     */
    @Override
    public void onCreate() {
        // Toggle dry run (no hit sending) as needed.
        GoogleAnalytics.getInstance(this).setDryRun(false);
        // getInstance(Context) creates the AnalyticsTrackers singleton from the application
        // context on the first call, so it exists before Analyzer receives it; later initialize
        // calls leave it unchanged.
        Analyzer.getInstance().init(this, AnalyticsTrackers.getInstance(this));

        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Text styled through Calligraphy defaults to MyriadPro-Light.otf, loaded from the assets
        // folder; a view's fontPath attribute selects a different font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("MyriadPro-Light.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Read here rather than in the constructor because getString needs the application's base
        // context, and that context is attached only just before onCreate.
        WEBSERVICE_URL = getString(R.string.webserviceUrl);

        // handleScreen returns true when it has dealt with the screen itself; any other screen
        // type falls through to false, leaving it for the caller.
        SCREEN_HANDLER = new UnknownScreenHandler() {

            @Override
            public boolean handleScreen(ActionScreenActivity parent, Screen screen) {
                if (screen instanceof FeedbackScreen) {
                    // The activity is started from the parent activity rather than the application
                    // context, which avoids needing FLAG_ACTIVITY_NEW_TASK.
                    parent.startActivity(new Intent(parent, FeedBackActivity.class));
                    return true;
                } else if (screen instanceof ComingSoonScreen) {
                    // The toast is built with the application context and then restyled: its
                    // default view gets a translucent blue background and its message text becomes
                    // bold.
                    Toast toast = Toast.makeText(IOMApplication.this, R.string.coming_soon, Toast.LENGTH_SHORT);

                    IOMApplication.this.getPreviousActivityData();
                    View view = toast.getView();
                    view.setBackgroundResource(R.color.iom_blue_transparent);
                    // android.R.id.message is the TextView inside the platform's default toast
                    // layout.
                    TextView message = (TextView) view.findViewById(android.R.id.message);
                    message.setTypeface(null, Typeface.BOLD);

                    toast.show();
                    return true;
                }

                return false;
            }
        };
    }
}
