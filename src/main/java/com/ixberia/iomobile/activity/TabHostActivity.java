/*
 * Builds a four-tab host starting on the first tab, and on destroy sends CleaningService the
 * resource names used by the current app contents plus every quiz XML file name. The service
 * starts only when app contents exist.
 */
package com.ixberia.iomobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixberia.iomobile.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.activity.AbstractTabHostActivity;
import com.ixberia.rgc.android.service.CleaningService;
import com.ixberia.rgc.android.synch.ExternalResources;

import java.util.ArrayList;
import java.util.Set;

public class TabHostActivity extends AbstractTabHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addTab("tabone", 0, R.string.tabTitleOne, R.drawable.tab_trainings);
        addTab("tabtwo", 1, R.string.tabTitleTwo, R.drawable.tab_offers);
        addTab("tabthree", 2, R.string.tabTitleThree, R.drawable.tab_contact);
        addTab("tabfour", 3, R.string.tabTitleFour, R.drawable.tab_settings);
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().setDividerDrawable(null);

        // Register a listener to be notified about tab switches
        tabHost.setOnTabChangedListener(this);

        // Recorded after tab 0 is selected, so the previous tab starts as the first tab.
        oldTab = tabHost.getCurrentTab();
        oldView = tabHost.getCurrentView();
        tabHost.getTabWidget().setBackgroundResource(R.color.iom_gray_light);
    }

    @Override
    public void onTabChanged(String tabId) {
    }
    
    @Override
	public void onDestroy() {
    	Intent intent = new Intent(this,CleaningService.class);
    	RGCApplication app = (RGCApplication) getApplication();
    	if(app!=null && app.getAppContents()!=null && !app.getAppContents().isEmpty()){
	    	// The quiz files are added because they are stored by StartupActivity under QUIZ_ID
	    	// plus ".xml" rather than referenced by app contents.
	    	Set<String> resourceNames = ExternalResources.getInstance().resourceNamesForAppContents(app.getAppContents());
	    	for (String s : StartupActivity.QUIZ_ID) {
	    		resourceNames.add(s+StartupActivity.QUIZ_NAME_EXT);
	    	}
	    	intent.putStringArrayListExtra("INTENT_KEY_CONTENT_MAP", new ArrayList<String>(resourceNames));
	    	startService(intent);
    	}
    	super.onDestroy();
	}
}
