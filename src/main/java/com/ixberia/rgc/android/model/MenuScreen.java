/*
 * Menu screen with an ordered list of items that RGCParser fills through getMenuItems, a style
 * that defaults to PLAIN, and an optional image whose url ListItem uses as the row icon.
 */
package com.ixberia.rgc.android.model;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen extends Screen {
    private final List<MenuItem> menuItems = new ArrayList<MenuItem>();
    private MenuStyle style = MenuStyle.PLAIN;
    private ImageItem img;

    public List<MenuItem> getMenuItems() { return menuItems; }
    public MenuStyle getStyle() { return style; }
    public void setStyle(MenuStyle style) { this.style = style; }
    public ImageItem getImg() { return img; }
    public void setImg(ImageItem img) { this.img = img; }
}
