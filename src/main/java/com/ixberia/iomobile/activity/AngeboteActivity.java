/*
 * Builds the ANGEBOTE tab as an icon list screen on top of AbstractRootListScreenActivity. After
 * the superclass creates the layout, onCreate sets the navbar title and default banner, hides the
 * navbar action button, binds an IconMenuListAdapter to the list and fills it through
 * loadMenuItems from the menu items of the "ANGEBOTE" app content. Any exception while building is
 * logged and StartupActivity is started.
 */
package com.ixberia.iomobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberia.iomobile.R;
import com.ixberia.rgc.android.activity.AbstractRootListScreenActivity;
import com.ixberia.rgc.android.analytics.Analyzer;
import com.ixberia.rgc.android.components.IconMenuListAdapter;
import com.ixberia.rgc.android.content.ListItem;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;

import java.util.ArrayList;

/**
 * Class for generating the Angebote Tab.
 */
public class AngeboteActivity extends AbstractRootListScreenActivity {

  @Override
  protected void onStart() {
    super.onStart();
    // Reports the start to Analyzer after the superclass has run its own onStart.
    Analyzer.getInstance().onActivityStart(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Any failure here, such as a missing view or missing app content, lands in the catch below,
    // which starts StartupActivity but does not finish this activity.
    try {
      TextView txt = (TextView)findViewById(R.id.navbarTitle);
  		txt.setText(getString(R.string.tabTitleTwo));

      ImageView banner = (ImageView)findViewById(R.id.banner_banner);
      banner.setImageResource(R.drawable.bannerdefault);
  		
  		findViewById(R.id.navbarActionButton).setVisibility(View.GONE);
      
      // The list and adapter are created before loadMenuItems runs, because that method adds to
      // listItems and notifies iconMenuListAdapter.
      listItems = new ArrayList<ListItem>();
      iconMenuListAdapter = new IconMenuListAdapter(this, listItems);
      ListView menuItems = (ListView)findViewById(android.R.id.list);
      menuItems.setAdapter(iconMenuListAdapter);
      loadMenuItems();
      menuItems.setTextFilterEnabled(true);
      menuItems.setOnItemClickListener(almightyOnItemClickListener);
    
    } catch(Exception e) {
      Log.e("BlogScreenActivity", "Error occurred on build!", e);
      startActivity(new Intent(this, StartupActivity.class));
    }
  }
  
  @Override
  protected void loadMenuItems() {
    // Assumes the "ANGEBOTE" content exists and its screen is a MenuScreen; a missing key or
    // another screen type throws, which onCreate's catch handles.
    MenuScreen ms = (MenuScreen)acc.getAppContents().get("ANGEBOTE").getScreen();
    // List order follows the order of the MenuScreen's menu items.
    for(MenuItem mi : ms.getMenuItems()) {
      listItems.add(new ListItem(mi, false));
    }
    // Tells the adapter that items were appended so the ListView redraws with them.
    iconMenuListAdapter.notifyDataSetChanged();
  }
}
