package com.ixberia.rgc.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;

/**
 * The root tab host. Each tab shows the activity of TAB_ONE_CLASS to TAB_FIVE_CLASS.
 */
public abstract class AbstractTabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {

    protected TabHost tabHost;
    protected int oldTab;
    protected View oldView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost);
        tabHost = getTabHost();
    }

    /**
     * Adds a tab that shows the tab class with the given index (0 for TAB_ONE_CLASS).
     */
    protected void addTab(String tag, int index, int titleRes, int iconRes) {
        Class<?>[] tabClasses = {RGCApplication.TAB_ONE_CLASS, RGCApplication.TAB_TWO_CLASS, RGCApplication.TAB_THREE_CLASS,
                RGCApplication.TAB_FOUR_CLASS, RGCApplication.TAB_FIVE_CLASS};
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(titleRes), getResources().getDrawable(iconRes))
                .setContent(new Intent(this, tabClasses[index])));
    }
}
