/*
 * Builds a settings BannerTextScreen in code, with the app version and the last synchronization
 * date in its text and a sync button. It puts this screen into the application's activity slot
 * before calling super.onCreate, so BannerTextScreenActivity takes and shows it like any opened
 * screen. The button's SyncScreen target makes openScreen restart the startup activity with a
 * forced sync.
 */
package com.ixberia.rgc.android.activity;

import android.os.Bundle;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.helpers.GeneralHelper;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.Button;
import com.ixberia.rgc.android.model.HtmlText;
import com.ixberia.rgc.android.screen.SyncScreen;

/**
 * The library's settings screen: app version, last synchronization and a button that syncs now.
 */
public class EinstellungenScreenActivity extends BannerTextScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HtmlText text = new HtmlText();
        text.setValue(getString(R.string.settings_text, GeneralHelper.getAppVersionName(this), GeneralHelper.getLastSyncDateString()));
        Button sync = new Button();
        sync.setLabel(getString(R.string.syncNow));
        sync.setTarget(new SyncScreen());
        BannerTextScreen bts = new BannerTextScreen();
        bts.setTitle(getString(R.string.settings));
        bts.setHtmlText(text);
        bts.setButton(sync);
        ((RGCApplication) getApplicationContext()).setNextActivityData(bts);
        // Must come after the slot is set, because ActionScreenActivity.onCreate reads and clears
        // it. The cast in BannerTextScreenActivity needs this screen there.
        super.onCreate(savedInstanceState);
    }
}
