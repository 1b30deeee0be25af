/*
 * Builds a BannerTextScreen model in code and hands it to the inherited BannerTextScreenActivity
 * through acc.setNextActivityData before super.onCreate runs. The model holds the settings title,
 * an HTML text with the app version and last sync date, a banner image taken from a local
 * drawable, and a sync button whose target is a new SyncScreen.
 */
package com.ixberia.iomobile.activity;

import android.os.Bundle;

import com.ixberia.iomobile.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.activity.BannerTextScreenActivity;
import com.ixberia.rgc.android.helpers.GeneralHelper;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.Button;
import com.ixberia.rgc.android.model.HtmlText;
import com.ixberia.rgc.android.model.ImageItem;
import com.ixberia.rgc.android.screen.SyncScreen;

/**
 * Activity for displaying the 'Einstellungen' screen.
 */
public class EinstellungenScreenActivity extends BannerTextScreenActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // acc is set here because it is needed below, before super.onCreate runs.
    acc = (RGCApplication)getApplicationContext();

    Button settingsButton = new Button();
    settingsButton.setLabel(getString(R.string.syncNow));
    settingsButton.setTarget(new SyncScreen());

    HtmlText settingsText = new HtmlText();
    // The text joins the app version name, the localized last-update label and the last sync date
    // string into one HTML paragraph.
    settingsText.setValue("<p>App-Version: " + GeneralHelper.getAppVersionName(this) +
        "</br>" + getString(R.string.last_update) + ": " +
        GeneralHelper.getLastSyncDateString());

    ImageItem settingsImageItem = new ImageItem();
    settingsImageItem.setUrl("local://" + R.drawable.banner_training);

    BannerTextScreen settingsBTS = new BannerTextScreen();
    settingsBTS.setTitle(getString(R.string.settings));
    settingsBTS.setHtmlText(settingsText);
    settingsBTS.setImg(settingsImageItem);
    settingsBTS.setButton(settingsButton);

    // The model is stored before super.onCreate so that it is already in place when the superclass
    // builds the screen.
    acc.setNextActivityData(settingsBTS);
    super.onCreate(savedInstanceState);
  }
}
