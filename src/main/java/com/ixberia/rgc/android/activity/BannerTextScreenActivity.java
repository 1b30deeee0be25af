/*
 * Shows a BannerTextScreen passed through the application slot. super.onCreate stores it in
 * screen, then this class replaces the layout and fills the navbar title, banner image, html text
 * and an optional button. The button opens its target screen, and a banner tap runs the banner
 * actions through runAction.
 */
package com.ixberia.rgc.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.model.Action;
import com.ixberia.rgc.android.model.BannerTextScreen;

/**
 * Shows a BannerTextScreen: title, banner, html text in a web view and its button. A tap on the banner runs the
 * banner actions.
 */
public class BannerTextScreenActivity extends ActionScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_text_screen);
        // The cast relies on openScreen sending only BannerTextScreens here, or on a subclass
        // putting one in the slot before super.onCreate.
        final BannerTextScreen bts = (BannerTextScreen) screen;
        ((TextView) findViewById(R.id.navbarTitle)).setText(bts.getTitle());
        ImageView banner = (ImageView) findViewById(R.id.banner_banner);
        // Without an image the banner shows DEFAULT_BANNER.
        showBanner(banner, bts.getImg() == null ? null : bts.getImg().getUrl());
        // Without html the web view stays empty. Otherwise the text loads as UTF-8 html with no
        // base url.
        if (bts.getHtmlText() != null) {
            ((WebView) findViewById(R.id.bts_text)).loadDataWithBaseURL(null, bts.getHtmlText().getValue(), "text/html", "UTF-8", null);
        }
        android.widget.Button button = (android.widget.Button) findViewById(R.id.bts_button);
        // Without a button the view is removed from the layout.
        if (bts.getButton() == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(bts.getButton().getLabel());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScreen(bts.getButton().getTarget());
                }
            });
        }
        if (bts.getBannerActions() != null) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs every banner action in list order on one tap, so one tap can start
                    // several activities.
                    for (Action a : bts.getBannerActions().getActions()) {
                        runAction(a);
                    }
                }
            });
        }
    }
}
