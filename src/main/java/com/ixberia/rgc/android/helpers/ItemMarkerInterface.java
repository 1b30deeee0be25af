package com.ixberia.rgc.android.helpers;

import com.ixberia.rgc.android.model.MenuItem;

/** Decides which menu items a list shows marked. */
public interface ItemMarkerInterface {
    boolean markMenuItem(MenuItem mi);
}
