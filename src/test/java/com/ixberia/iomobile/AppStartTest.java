/*
 * Checks that starting the app from its manifest configures the shared static state: the web
 * service URL from resources, the screen handler, the analytics tracker, the default font path and
 * the list of 34 app content ids.
 */
package com.ixberia.iomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixberia.rgc.android.RGCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestIsConfiguredOnCreate() {
        // Robolectric creates the manifest's application class and runs its onCreate before the
        // test body, so all of this setup has already happened.
        IOMApplication app = (IOMApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.webserviceUrl), RGCApplication.WEBSERVICE_URL);
        assertNotNull(RGCApplication.SCREEN_HANDLER);
        assertNotNull(AnalyticsTrackers.getInstance().get());
        assertEquals("MyriadPro-Light.otf", CalligraphyConfig.get().getFontPath());
        assertEquals(34, RGCApplication.appContentIDs.length);
    }
}
