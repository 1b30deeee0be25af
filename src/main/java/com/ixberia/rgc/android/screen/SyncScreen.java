package com.ixberia.rgc.android.screen;

import com.ixberia.rgc.android.model.Screen;

/** Opening it starts STARTUP_CLASS, which synchronizes at once. */
public class SyncScreen extends Screen {
}
