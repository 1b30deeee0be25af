/*
 * Starts the app under Robolectric and prints what the user would see instead of asserting it.
 * First the startup activity runs through AppTestSupport.startApp. Then a TabHostActivity is
 * built, and each of its four tabs is opened from the intent its tab spec holds. A tab with a list
 * prints each item's label; any other tab prints AppTestSupport.html of its activity.
 */
package com.ixberia.iomobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberia.iomobile.activity.TabHostActivity;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.content.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start (README): the stand-in server, then the manifest's launcher through the sync
 * into the tab host; it prints what each tab shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        IOMApplication app = AppTestSupport.startApp(new Intent());
        System.out.println("Startup screen: " + ((TextView) AppTestSupport.startup.findViewById(R.id.welcomeText)).getText());
        System.out.println("Startup synchronized with " + RGCApplication.WEBSERVICE_URL + ": " + app.getAppContents().size() + " contents");
        TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        for (String tag : new String[]{"tabone", "tabtwo", "tabthree", "tabfour"}) {
            // getSpecByTag gives the framework TabSpec, so a second shadowOf is needed to read its
            // label and content intent.
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag));
            System.out.println("\nTab " + tag + " \"" + spec.getIndicatorLabel() + "\" shows:");
            Intent content = spec.getContentAsIntent();
            // The content intent names its activity only as a class name string. Class.forName
            // loads it, asSubclass checks it is an Activity, and the activity is built with that
            // same intent so its extras reach onCreate.
            Activity tab = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
            System.out.println("== " + ((TextView) tab.findViewById(R.id.navbarTitle)).getText());
            ListView list = (ListView) tab.findViewById(android.R.id.list);
            // findViewById gives null when a tab has no android.R.id.list view, and such a tab is
            // printed as HTML.
            if (list != null) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    System.out.println("  - " + ((ListItem) list.getAdapter().getItem(i)).getLabel());
                }
            } else {
                System.out.println("  " + AppTestSupport.html(tab));
            }
        }
    }
}
