/*
 * Menu item marker that never marks anything: markMenuItem returns false for any input, including
 * null.
 */
package com.ixberia.iomobile;

import com.ixberia.rgc.android.helpers.ItemMarkerInterface;
import com.ixberia.rgc.android.model.MenuItem;

public class IconMenuItemMarker implements ItemMarkerInterface {
    @Override
    public boolean markMenuItem(MenuItem mi) {
        return false;
    }
}
