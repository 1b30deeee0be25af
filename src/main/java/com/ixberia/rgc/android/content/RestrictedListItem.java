package com.ixberia.rgc.android.content;

import com.ixberia.rgc.android.model.Screen;

/** A row that opens its screen only after the right password is entered. */
public class RestrictedListItem extends ListItem {
    private final String password;

    public RestrictedListItem(Screen screen, String password) {
        super(screen, false);
        this.password = password;
    }

    public String getPassword() { return password; }
}
