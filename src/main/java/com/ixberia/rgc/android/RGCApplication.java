package com.ixberia.rgc.android;

import android.app.Application;

import com.ixberia.rgc.android.activity.ActionScreenActivity;
import com.ixberia.rgc.android.helpers.ItemMarkerInterface;
import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.synch.ExternalResources;

import java.util.HashMap;
import java.util.Map;

/**
 * Base application of an RGC app. The app's subclass fills the static configuration; the instance
 * holds the loaded contents and the screen that the next activity shows.
 */
public class RGCApplication extends Application {
    public static String[] appContentIDs = new String[0];
    public static String PREFERENCES;
    public static String WEBSERVICE_URL;
    public static String WEBSERVICE_USERNAME;
    public static String WEBSERVICE_PASSWORD;
    public static String PUSH_SENDER_AUTHENTICATION;
    public static int RES_BUTTON;
    public static int RES_BUTTON_TEXT_COLOR;
    public static int RES_BUTTON_2;
    public static boolean SCROLLING_HIDES_BTS_BANNER;
    public static boolean SCROLLING_HIDES_MS_BANNER;
    /** Milliseconds the startup screen stays. */
    public static int SPLASH_OFFSET;
    /** Minutes before a new automatic synchronization. */
    public static int SYNC_OFFSET;
    public static int DEFAULT_BANNER;
    public static boolean HOTELMODE;
    public static int APPICON;
    public static Class<?> REGISTRATION_CLASS;
    public static Class<?> SETTINGS_CLASS;
    public static int DEFAULT_CELL_BACKGROUND;
    public static int ROOT_MENU_SCREEN_BACKGROUND_RES;
    public static int MENU_SCREEN_BACKGROUND_RES;
    public static int TEXT_SCREEN_BACKGROUND_RES;
    public static int STATIC_MENU_ITEM_BACKGROUND_RES;
    public static int DYNAMIC_MENU_ITEM_BACKGROUND_RES;
    public static Class<?> TAB_ONE_CLASS;
    public static Class<?> TAB_TWO_CLASS;
    public static Class<?> TAB_THREE_CLASS;
    public static Class<?> TAB_FOUR_CLASS;
    public static Class<?> TAB_FIVE_CLASS;
    public static Class<?> STARTUP_CLASS;
    public static Class<?> TABHOST_CLASS;
    public static ItemMarkerInterface ITEM_MARKER;
    public static String YOUTUBE_DEVELOPER_KEY;
    public static UnknownScreenHandler SCREEN_HANDLER;
    public static Integer NOTIFICATION_ICON_RID;

    private final Map<String, Content> appContents = new HashMap<String, Content>();
    private Object nextActivityData;

    @Override
    public void onCreate() {
        super.onCreate();
        ExternalResources.getInstance(this);
    }

    public Map<String, Content> getAppContents() {
        return appContents;
    }

    public void addAppContent(String id, Content content) {
        appContents.put(id, content);
    }

    /** Sets what the next activity started shows. */
    public void setNextActivityData(Object data) {
        nextActivityData = data;
    }

    /** Takes what the opener set, leaving the slot empty. */
    public Object getPreviousActivityData() {
        Object data = nextActivityData;
        nextActivityData = null;
        return data;
    }

    /** Lets the app open screen types that the library does not know. */
    public interface UnknownScreenHandler {
        /** @return true when the screen was handled */
        boolean handleScreen(ActionScreenActivity parent, Screen screen);
    }
}
