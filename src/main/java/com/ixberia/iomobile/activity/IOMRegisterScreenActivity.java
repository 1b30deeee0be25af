/*
 * Register tab activity that adds nothing of its own; onCreate only defers to
 * RegisterScreenActivity.
 */
package com.ixberia.iomobile.activity;

import android.os.Bundle;

import com.ixberia.rgc.android.activity.RegisterScreenActivity;

/**
 * Class for implementing the Register Tab.
 */
public class IOMRegisterScreenActivity extends RegisterScreenActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }
}
