/*
 * Adapter for the menu lists. Each row is a list_item view, reused when possible, showing the
 * ListItem's label, its cached image as the icon, and a background chosen by whether the item is
 * static. The app's ITEM_MARKER decides which menu items are drawn bold.
 */
package com.ixberia.rgc.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.content.ListItem;
import com.ixberia.rgc.android.synch.ExternalResources;

import java.util.List;

/**
 * Rows with the item's icon and label; a menu item that ITEM_MARKER marks is shown bold.
 */
public class IconMenuListAdapter extends ArrayAdapter<ListItem> {

    public IconMenuListAdapter(Context context, List<ListItem> items) {
        super(context, R.layout.list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so every visual property below is set on each
        // call rather than left over from an earlier item.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        ListItem item = getItem(position);
        TextView label = (TextView) row.findViewById(R.id.item_label);
        label.setText(item.getLabel());
        // Bold only when the row has a menu item, ITEM_MARKER is set and it marks that item.
        // Otherwise the typeface is normal, which also resets a recycled bold row.
        boolean marked = item.getMenuItem() != null && RGCApplication.ITEM_MARKER != null
                && RGCApplication.ITEM_MARKER.markMenuItem(item.getMenuItem());
        label.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
        // An image missing from the cache gives null. The icon view then hides, and the label
        // takes its space.
        Drawable icon = item.getImage() == null ? null : ExternalResources.getInstance(getContext()).drawableFromCache(item.getImage(), getContext());
        ImageView iconView = (ImageView) row.findViewById(R.id.item_icon);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        // Static items use STATIC_MENU_ITEM_BACKGROUND_RES, and all others use
        // DYNAMIC_MENU_ITEM_BACKGROUND_RES.
        row.setBackgroundResource(item.isStaticItem() ? RGCApplication.STATIC_MENU_ITEM_BACKGROUND_RES
                : RGCApplication.DYNAMIC_MENU_ITEM_BACKGROUND_RES);
        return row;
    }
}
