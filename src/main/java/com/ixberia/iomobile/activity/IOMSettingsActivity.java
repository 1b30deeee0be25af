/*
 * Settings activity reusing the library's EinstellungenScreenActivity unchanged, only forwarding
 * onCreate.
 */
package com.ixberia.iomobile.activity;

import android.os.Bundle;

public class IOMSettingsActivity extends com.ixberia.rgc.android.activity.EinstellungenScreenActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
