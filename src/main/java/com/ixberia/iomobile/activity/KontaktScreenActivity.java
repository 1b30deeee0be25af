/*
 * Builds the KONTAKT tab as an icon list screen on top of AbstractRootListScreenActivity. onCreate
 * sets the navbar title and default banner, hides the navbar action button, binds an
 * IconMenuListAdapter to the list and fills it through loadMenuItems. Unlike a menu-driven tab,
 * the list always holds three entries looked up by fixed keys in the app contents. Any exception
 * while building is logged and StartupActivity is started.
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
import com.ixberia.rgc.android.model.Content;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class for displaying the Kontakt Tab.
 */
public class KontaktScreenActivity extends AbstractRootListScreenActivity {

  @Override
  protected void onStart() {
    super.onStart();
    // Reports the start to Analyzer after the superclass has run its own onStart.
    Analyzer.getInstance().onActivityStart(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // A failure anywhere in setup, such as a missing view or content lookup error, is caught
    // below; StartupActivity is started without finishing this activity.
    try {
  		TextView txt = (TextView)findViewById(R.id.navbarTitle);
  		txt.setText(getString(R.string.tabTitleThree));
      ImageView banner = (ImageView)findViewById(R.id.banner_banner);
      banner.setImageResource(R.drawable.bannerdefault);
  		findViewById(R.id.navbarActionButton).setVisibility(View.GONE);

      // List and adapter must exist before loadMenuItems, which appends to listItems and notifies
      // iconMenuListAdapter.
      listItems = new ArrayList<ListItem>();
      iconMenuListAdapter = new IconMenuListAdapter(this, listItems);
      ListView menuItems = (ListView)findViewById(android.R.id.list);
      menuItems.setAdapter(iconMenuListAdapter);
      loadMenuItems();
      menuItems.setTextFilterEnabled(true);
      menuItems.setOnItemClickListener(almightyOnItemClickListener);
    } catch(Exception e) {
      Log.e("KontaktScreenActivity", "Error ocured on build!", e);
      startActivity(new Intent(this, StartupActivity.class));
    }
  }
  
  @Override
  protected void loadMenuItems() {
    // Entries are added in a fixed order, which becomes the list order: contact, feedback,
    // imprint.
    Map<String, Content> ac = acc.getAppContents();
    // A key absent from the map yields null, which is passed to ListItem as is.
    listItems.add(new ListItem(ac.get("KONTAKT_INNSBRUCK"), false));
    listItems.add(new ListItem(ac.get("FEEDBACK"), false));
    listItems.add(new ListItem(ac.get("IMPRESSUM"), false));
    // Notifies the adapter after all three appends so the list redraws once.
    iconMenuListAdapter.notifyDataSetChanged();
  }
}
