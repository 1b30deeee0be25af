/*
 * Shows a MenuScreen or an IconMenuScreen. The parent sets the list layout and the navbar button,
 * and this class sets the title and banner. It then binds an IconMenuListAdapter to listItems,
 * fills the rows, and attaches the shared row listener that opens their screens.
 */
package com.ixberia.rgc.android.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.components.IconMenuListAdapter;
import com.ixberia.rgc.android.content.IconMenuScreen;
import com.ixberia.rgc.android.content.ListItem;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;

import java.util.ArrayList;

/**
 * Shows a MenuScreen or an IconMenuScreen as a list.
 */
public class MenuScreenActivity extends AbstractRootListScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.navbarTitle)).setText(screen.getTitle());
        // ms is null for an IconMenuScreen, whose banner url comes from getImgUrl. A MenuScreen
        // without an image passes null and gets DEFAULT_BANNER.
        MenuScreen ms = screen instanceof MenuScreen ? (MenuScreen) screen : null;
        showBanner((ImageView) findViewById(R.id.banner_banner), ms == null ? ((IconMenuScreen) screen).getImgUrl()
                : ms.getImg() == null ? null : ms.getImg().getUrl());
        listItems = new ArrayList<ListItem>();
        // The adapter holds this same list, so rows added in loadMenuItems appear after
        // notifyDataSetChanged.
        iconMenuListAdapter = new IconMenuListAdapter(this, listItems);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(iconMenuListAdapter);
        loadMenuItems();
        // The listener is attached once the rows are loaded, and it routes restricted rows through
        // the password dialog.
        list.setOnItemClickListener(almightyOnItemClickListener);
    }

    @Override
    protected void loadMenuItems() {
        if (screen instanceof IconMenuScreen) {
            listItems.addAll(((IconMenuScreen) screen).getItems());
        } else {
            for (MenuItem mi : ((MenuScreen) screen).getMenuItems()) {
                // Each MenuItem is wrapped in a new ListItem with false. IconMenuScreen items are
                // already ListItems and go in as they are.
                listItems.add(new ListItem(mi, false));
            }
        }
        iconMenuListAdapter.notifyDataSetChanged();
    }
}
