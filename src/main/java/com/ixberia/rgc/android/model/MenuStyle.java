package com.ixberia.rgc.android.model;

/** How a menu screen lists its items. */
public enum MenuStyle {
    PLAIN, ICONS
}
