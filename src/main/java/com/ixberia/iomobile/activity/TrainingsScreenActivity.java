/*
 * Shows the trainings tab as a list of sixteen restricted entries, each opening a menu with the
 * quiz, micro paper and micro cast contents of that training. onCreate sets up the navigation bar,
 * banner and adapter, then fills the list through loadMenuItems. Any failure while building logs
 * the error and starts StartupActivity.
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
import com.ixberia.rgc.android.content.IconMenuScreen;
import com.ixberia.rgc.android.content.ListItem;
import com.ixberia.rgc.android.content.RestrictedListItem;
import com.ixberia.rgc.android.model.Content;

import java.util.ArrayList;
import java.util.Map;

public class TrainingsScreenActivity extends AbstractRootListScreenActivity {

	@Override
	protected void onStart() {
		super.onStart();
		Analyzer.getInstance().onActivityStart(this);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		try {
			TextView txt = (TextView) findViewById(R.id.navbarTitle);
			txt.setText(getString(R.string.tabTitleOne));
			ImageView iv = (ImageView) findViewById(R.id.banner_banner);
			iv.setImageResource(R.drawable.bannerdefault);
			findViewById(R.id.navbarActionButton).setVisibility(View.GONE);
			listItems = new ArrayList<ListItem>();
			iconMenuListAdapter = new IconMenuListAdapter(this, listItems);
			ListView menuItems = (ListView) findViewById(android.R.id.list);
			menuItems.setAdapter(iconMenuListAdapter);
			loadMenuItems();
			
			menuItems.setTextFilterEnabled(true);
	        menuItems.setOnItemClickListener(almightyOnItemClickListener);
	        
		} catch (Exception e) {
			Log.e("TrainingsScreenActivity","Error occurred on build!",e);
			startActivity(new Intent(this, StartupActivity.class));
		}
    }
    
    /**
     * For training i the content ids are T{i}QUIZ, T{i}MICROPAPER and T{i}MICROCAST; an id missing
     * from the store gives a null content in its ListItem.
     */
    protected void addTrainings() {
    	
    	Map<String,Content> ac = acc.getAppContents();
    	
		String quizFormat  = "T%dQUIZ";
		String paperFormat = "T%dMICROPAPER";
		String castFormat  = "T%dMICROCAST";

    	String[] titles = getResources().getStringArray(R.array.training_titles);
		String[] pwSuffix = {"A1","C4","B2","D4","E1","Z6","U8","Y9","X7","T4","P1","G8","F5","L3","K4","V7",};
		// Example: i = 3 uses "T3QUIZ", titles[2] and pwSuffix[2], so training_titles needs at
		// least 16 entries.
		for (int i = 1; i <= 16; i++) {
			ArrayList<ListItem> items = new ArrayList<ListItem>(3);
			items.add(new ListItem(ac.get(String.format(quizFormat, i)),false));
			items.add(new ListItem(ac.get(String.format(paperFormat, i)),false));
			items.add(new ListItem(ac.get(String.format(castFormat, i)),false));
			
			IconMenuScreen ims = new IconMenuScreen(titles[i-1],items,"local://" + R.drawable.banner_training);
			// Each entry is restricted by the fixed prefix joined with the suffix at the same
			// index.
			listItems.add(new RestrictedListItem(ims,"XACA"+pwSuffix[i-1]));
		}
    }
    
    @Override
    protected void loadMenuItems() {
		// Items are appended to the list created empty in onCreate, then the adapter is told to
		// redraw.
		addTrainings();
    	iconMenuListAdapter.notifyDataSetChanged();
    }
}
