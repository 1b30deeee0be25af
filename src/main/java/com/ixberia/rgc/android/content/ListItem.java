/*
 * Builds a list row from one of three sources, a Content, a MenuItem or a Screen, and fixes its
 * label, icon url, target screen and static flag at construction. The Content form unwraps its
 * screen and passes it to the Screen form, so both read the label and icon from the screen itself.
 * The MenuItem form copies label, icon and target from the item and also keeps the item.
 */
package com.ixberia.rgc.android.content;

import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.model.Screen;

/**
 * One row of a list screen: label, icon url and the screen it opens. A null Content gives an
 * empty row that opens nothing.
 */
public class ListItem {
    private final String label;
    private final String image;
    private final Screen screen;
    private final MenuItem menuItem;
    private final boolean staticItem;

    public ListItem(Content content, boolean staticItem) {
        this(content == null ? null : content.getScreen(), staticItem);
    }

    public ListItem(MenuItem mi, boolean staticItem) {
        label = mi.getLabel();
        image = mi.getImg();
        screen = mi.getTarget();
        menuItem = mi;
        this.staticItem = staticItem;
    }

    public ListItem(Screen screen, boolean staticItem) {
        this.screen = screen;
        label = screen == null ? "" : screen.getTitle();
        // The icon is an IconMenuScreen's url or a MenuScreen's image url. Any other screen, a
        // null screen, or a menu without an image gives null.
        image = screen instanceof IconMenuScreen ? ((IconMenuScreen) screen).getImgUrl()
                : screen instanceof MenuScreen && ((MenuScreen) screen).getImg() != null
                ? ((MenuScreen) screen).getImg().getUrl() : null;
        menuItem = null;
        this.staticItem = staticItem;
    }

    public String getLabel() { return label; }
    public String getImage() { return image; }
    public Screen getScreen() { return screen; }
    public MenuItem getMenuItem() { return menuItem; }
    public boolean isStaticItem() { return staticItem; }
}
