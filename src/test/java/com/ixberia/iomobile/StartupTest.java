package com.ixberia.iomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixberia.iomobile.activity.TabHostActivity;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startupSyncsDownloadsQuizzesAndOpensTabHost() throws Exception {
        IOMApplication app = AppTestSupport.startApp(new Intent());
        System.out.println(app.getAppContents().keySet());
        assertEquals(TabHostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MenuScreen angebote = (MenuScreen) app.getAppContents().get("ANGEBOTE").getScreen();
        assertTrue(angebote.getMenuItems().get(0).getTarget() instanceof BannerTextScreen);
    }
}
