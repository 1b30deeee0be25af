package com.ixberia.rgc.android.content;

import com.ixberia.rgc.android.model.Screen;

import java.util.List;

/** A menu built in the app from list items, with an icon url for its row and banner. */
public class IconMenuScreen extends Screen {
    private final List<ListItem> items;
    private final String imgUrl;

    public IconMenuScreen(String title, List<ListItem> items, String imgUrl) {
        setTitle(title);
        this.items = items;
        this.imgUrl = imgUrl;
    }

    public List<ListItem> getItems() { return items; }
    public String getImgUrl() { return imgUrl; }
}
