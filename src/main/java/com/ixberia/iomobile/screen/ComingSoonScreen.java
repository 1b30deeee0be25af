package com.ixberia.iomobile.screen;

import com.ixberia.rgc.android.model.Screen;

/** A mode that is not there yet: the app's screen handler shows a toast. */
public class ComingSoonScreen extends Screen {
}
