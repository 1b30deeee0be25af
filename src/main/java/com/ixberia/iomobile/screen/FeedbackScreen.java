package com.ixberia.iomobile.screen;

import com.ixberia.rgc.android.model.Screen;

/** Opens the feedback form through the app's screen handler. */
public class FeedbackScreen extends Screen {
}
