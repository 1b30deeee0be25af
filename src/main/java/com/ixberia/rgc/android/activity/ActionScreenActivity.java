/*
 * Base activity for screens. onCreate takes the Screen that the opener left in RGCApplication's
 * one-shot data slot, and openScreen fills that slot just before starting the matching activity.
 * Screens are routed by type to a screen activity, to the startup activity for a forced sync, or
 * to an external viewer. Actions map to screens, the dialer, mail, contact insertion or external
 * urls. An ActionScreen is shown by this class itself as a list of its actions.
 */
package com.ixberia.rgc.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.analytics.Analyzer;
import com.ixberia.rgc.android.content.ContactAction;
import com.ixberia.rgc.android.content.ContactBannerAction;
import com.ixberia.rgc.android.content.IconMenuScreen;
import com.ixberia.rgc.android.model.Action;
import com.ixberia.rgc.android.model.ActionScreen;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.CallAction;
import com.ixberia.rgc.android.model.MailAction;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.model.ScreenAction;
import com.ixberia.rgc.android.model.URLScreen;
import com.ixberia.rgc.android.quiz.QuizActivity;
import com.ixberia.rgc.android.quiz.QuizStartScreen;
import com.ixberia.rgc.android.screen.SyncScreen;
import com.ixberia.rgc.android.synch.ExternalResources;

import java.util.List;

/**
 * Base of every screen activity. It takes the screen that its opener set in the application, and
 * opens further screens. Started with an ActionScreen, it lists the screen's actions.
 */
public class ActionScreenActivity extends Activity {

    /**
     * Set in onCreate. Subclasses use it to pass screens on.
     */
    protected RGCApplication acc;
    protected Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acc = (RGCApplication) getApplicationContext();
        // Reading empties the slot. An activity started without a prior setNextActivityData, such
        // as a tab, gets null, and screen stays null.
        Object data = acc.getPreviousActivityData();
        if (data instanceof Screen) {
            screen = (Screen) data;
        }
        // Subclasses run this too through super.onCreate. For an ActionScreen, the list layout is
        // built here.
        if (screen instanceof ActionScreen) {
            showActions(((ActionScreen) screen).getActions());
        }
    }

    /**
     * A screen activity reports the screen it shows; a tab that shows none reports itself.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only activities that received a screen are reported to the Analyzer. One started with an
        // empty slot is not reported.
        if (screen != null) {
            Analyzer.getInstance().onActivityStart(this);
        }
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * Asks the app's SCREEN_HANDLER first, then opens the screen by its type.
     */
    public void openScreen(Screen s) {
        // A null screen is ignored. A handler that returns true takes over completely, so that
        // screen never reaches the routing below.
        if (s == null || (RGCApplication.SCREEN_HANDLER != null && RGCApplication.SCREEN_HANDLER.handleScreen(this, s))) {
            return;
        }
        if (s instanceof SyncScreen) {
            // Restarts the startup activity with FORCE_SYNC, so it synchronizes regardless of
            // SYNC_OFFSET.
            startActivity(new Intent(this, RGCApplication.STARTUP_CLASS).putExtra(AbstractStartupActivity.FORCE_SYNC, true));
        } else if (s instanceof URLScreen) {
            String url = ((URLScreen) s).getUrl();
            // Analytics get the title when one is set, otherwise the url itself. The url then
            // opens outside the app.
            openExternal(s.getTitle() == null ? url : s.getTitle(), url);
        } else {
            // The first match wins, so a screen that is an instance of several of these types goes
            // to the earliest. A type that matches none yields null, and nothing opens.
            Class<?> activity = s instanceof BannerTextScreen ? BannerTextScreenActivity.class
                    : s instanceof QuizStartScreen ? QuizActivity.class
                    : s instanceof ActionScreen ? ActionScreenActivity.class
                    : s instanceof MenuScreen || s instanceof IconMenuScreen ? MenuScreenActivity.class : null;
            if (activity != null) {
                // Must come before startActivity, because the new activity's onCreate reads and
                // clears this slot. For example, a MenuScreen is stored here, then
                // MenuScreenActivity starts and takes it.
                acc.setNextActivityData(s);
                startActivity(new Intent(this, activity));
            }
        }
    }

    /**
     * Action types not listed below do nothing. ScreenAction goes through openScreen, so
     * SCREEN_HANDLER also sees its target.
     */
    protected void runAction(Action a) {
        if (a instanceof ScreenAction) {
            openScreen(((ScreenAction) a).getTarget());
        } else if (a instanceof ContactBannerAction) {
            openExternal(a.getLabel() == null ? ((ContactBannerAction) a).getUrl() : a.getLabel(), ((ContactBannerAction) a).getUrl());
        } else if (a instanceof CallAction) {
            // A plus sign is put in front of the stored phone, so a phone of 4930123 becomes
            // tel:+4930123. ACTION_DIAL opens the dialer filled in, without placing the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + ((CallAction) a).getPhone())));
        } else if (a instanceof MailAction) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ((MailAction) a).getTo())));
        } else if (a instanceof ContactAction) {
            ContactAction ca = (ContactAction) a;
            // Opens the system form for inserting a contact, pre-filled. The phone gets the same
            // plus prefix as for calls.
            startActivity(new Intent(ContactsContract.Intents.Insert.ACTION)
                    .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                    .putExtra(ContactsContract.Intents.Insert.NAME, ca.getName())
                    .putExtra(ContactsContract.Intents.Insert.PHONE, "+" + ca.getPhone())
                    .putExtra(ContactsContract.Intents.Insert.EMAIL, ca.getEmail()));
        }
    }

    private void openExternal(String name, String url) {
        // Each external open is reported to the Analyzer before the viewer starts.
        Analyzer.getInstance().openExternal(name);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the cached or local image of the url, else the DEFAULT_BANNER.
     */
    protected void showBanner(ImageView banner, String url) {
        // A null url skips the cache lookup. A cache miss also falls back to DEFAULT_BANNER.
        Drawable d = url == null ? null : ExternalResources.getInstance(this).drawableFromCache(url, this);
        if (d != null) {
            banner.setImageDrawable(d);
        } else {
            banner.setImageResource(RGCApplication.DEFAULT_BANNER);
        }
    }

    private void showActions(final List<Action> actions) {
        // Replaces the layout with list_screen and hides the navbar action button and the banner.
        setContentView(R.layout.list_screen);
        ((TextView) findViewById(R.id.navbarTitle)).setText(screen.getTitle());
        findViewById(R.id.navbarActionButton).setVisibility(View.GONE);
        findViewById(R.id.banner_banner).setVisibility(View.GONE);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(new ArrayAdapter<Action>(this, android.R.layout.simple_list_item_1, actions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Action a = getItem(position);
                row.setText(a.getLabel());
                // Only ContactAction rows get a left icon. 0 means no drawable, which also clears
                // an icon left on a recycled row.
                row.setCompoundDrawablesWithIntrinsicBounds(a instanceof ContactAction ? ((ContactAction) a).getIcon() : 0, 0, 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the action by position in the same list the adapter shows, so the row
                // and the action match.
                runAction(actions.get(position));
            }
        });
    }
}
