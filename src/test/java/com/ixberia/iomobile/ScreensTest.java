/*
 * Walks the app's screens after setUp has run a full start. It covers the trainings list and its
 * password dialog, an offer's banner and action list, the contact tab, settings and its sync
 * button, the library settings opened from the navbar, the tab host's four tabs, and how
 * ActionScreenActivity.openScreen dispatches screens. Taps go through AppTestSupport, which starts
 * the activity a tap asked for, or returns null when only a dialog or toast appeared.
 */
package com.ixberia.iomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixberia.iomobile.AppTestSupport.html;
import static com.ixberia.iomobile.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixberia.iomobile.activity.AngeboteActivity;
import com.ixberia.iomobile.activity.EinstellungenScreenActivity;
import com.ixberia.iomobile.activity.FeedBackActivity;
import com.ixberia.iomobile.activity.IOMSettingsActivity;
import com.ixberia.iomobile.activity.KontaktScreenActivity;
import com.ixberia.iomobile.activity.StartupActivity;
import com.ixberia.iomobile.activity.TabHostActivity;
import com.ixberia.iomobile.activity.TrainingsScreenActivity;
import com.ixberia.iomobile.screen.ComingSoonScreen;
import com.ixberia.rgc.android.activity.AbstractStartupActivity;
import com.ixberia.rgc.android.activity.ActionScreenActivity;
import com.ixberia.rgc.android.activity.MenuScreenActivity;
import com.ixberia.rgc.android.model.PDFScreen;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.quiz.QuizActivity;
import com.ixberia.rgc.android.screen.SyncScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowToastWithView.class)
public class ScreensTest {
    private IOMApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.startApp(new Intent());
    }

    /**
     * Binds the shared tap and next helpers to this test's app.
     */
    private Activity tap(Activity activity, int row) {
        return AppTestSupport.tap(app, activity, row);
    }

    private Activity next() {
        return AppTestSupport.next(app);
    }

    @Test
    public void trainingsAskForThePassword() {
        Activity trainings = Robolectric.buildActivity(TrainingsScreenActivity.class).setup().get();
        // The trainings list shows 16 rows from the synchronized contents.
        assertEquals(16, ((ListView) trainings.findViewById(android.R.id.list)).getAdapter().getCount());
        for (String password : new String[]{"XACAB2", "XACAC4"}) {
            // A protected row starts nothing at once; it opens a password dialog whose view is the
            // password field.
            assertNull(tap(trainings, 1));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work posted by the dialog button before the next
            // attempt.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two attempts on the same row, the latest toast is the wrong-password one and a
        // training screen is waiting to start.
        assertEquals(app.getString(R.string.wrong_password), AppTestSupport.toastText());
        Activity training = next();
        assertTrue(training instanceof MenuScreenActivity);
        assertEquals("Verkauf", text(training, R.id.navbarTitle));
        Activity learningCard = tap(training, 0);
        assertEquals("Lernkarte", text(learningCard, R.id.navbarTitle));
        assertEquals(3, ((ListView) learningCard.findViewById(android.R.id.list)).getAdapter().getCount());
        // The tracker's screen name ('&cd') is built from the activity class, the screen title and
        // the screen id.
        assertEquals("MenuScreenActivity: Lernkarte (T2QUIZ)", AnalyticsTrackers.getInstance().get().get("&cd"));
        assertTrue(tap(learningCard, 0) instanceof QuizActivity);
    }

    @Test
    public void offerOpensItsBannerAndItsDetails() {
        Activity angebote = Robolectric.buildActivity(AngeboteActivity.class).setup().get();
        Activity banner = tap(angebote, 0);
        assertEquals("Seminar Kommunikation", text(banner, R.id.navbarTitle));
        // The banner's button opens the offer details as an action list of three entries.
        banner.findViewById(R.id.bts_button).performClick();
        Activity details = next();
        assertTrue(details instanceof ActionScreenActivity);
        ListView actions = (ListView) details.findViewById(android.R.id.list);
        assertEquals(3, actions.getAdapter().getCount());
        // The first action starts a tel: url. The third starts a view intent and sets the tracker
        // screen to the brochure's name.
        shadowOf(actions).performItemClick(0);
        assertEquals("tel:+43512000001", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(actions).performItemClick(2);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Broschüre Seminar", AnalyticsTrackers.getInstance().get().get("&cd"));
    }

    @Test
    public void kontaktOpensContactFeedbackAndImpressum() {
        Activity kontakt = Robolectric.buildActivity(KontaktScreenActivity.class).setup().get();
        Activity contact = tap(kontakt, 0);
        assertTrue(html(contact).contains("innsbruck@iomobile.example"));
        // Tapping the contact banner opens the configured maps url.
        contact.findViewById(R.id.banner_banner).performClick();
        assertEquals(app.getString(R.string.innsbruck_google_maps_url), shadowOf(app).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.bts_button).performClick();
        ListView actions = (ListView) next().findViewById(android.R.id.list);
        // The third action of the contact details passes the contact's name in the 'name' extra.
        shadowOf(actions).performItemClick(2);
        assertEquals("IO Mobile Innsbruck", shadowOf(app).getNextStartedActivity().getStringExtra("name"));
        assertTrue(tap(kontakt, 1) instanceof FeedBackActivity);
        assertEquals("Impressum", text(tap(kontakt, 2), R.id.navbarTitle));
    }

    @Test
    public void einstellungenShowVersionAndSyncNow() {
        Activity settings = Robolectric.buildActivity(EinstellungenScreenActivity.class).setup().get();
        assertTrue(html(settings).startsWith("<p>App-Version: 1.0</br>"));
        // The settings HTML must contain the last update date in dd.mm.yyyy form.
        assertTrue(html(settings).matches("(?s).*Letzte Aktualisierung: \\d\\d\\.\\d\\d\\.\\d{4}.*"));
        // Sync now restarts StartupActivity with FORCE_SYNC set to true.
        settings.findViewById(R.id.bts_button).performClick();
        Intent sync = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra(AbstractStartupActivity.FORCE_SYNC, false));
    }

    @Test
    public void navbarButtonOpensTheLibrarySettings() {
        // The menu activity reads the screen handed over by setNextActivityData, so the screen is
        // set before the activity is built.
        app.setNextActivityData(app.getAppContents().get("T1QUIZ").getScreen());
        Activity menu = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
        menu.findViewById(R.id.navbarActionButton).performClick();
        Activity settings = next();
        assertTrue(settings instanceof IOMSettingsActivity);
        assertTrue(html(settings).startsWith("App-Version: 1.0<br/>"));
        assertEquals("Jetzt synchronisieren", text(settings, R.id.bts_button));
    }

    @Test
    public void tabHostHasFourTabs() {
        TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // Tags and titles are paired by index. The fourth tab's content is the Einstellungen
        // activity.
        String[] tags = {"tabone", "tabtwo", "tabthree", "tabfour"};
        String[] titles = {"Trainings", "Angebote", "Kontakt", "Einstellungen"};
        for (int i = 0; i < 4; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tags[i]));
            assertEquals(titles[i], spec.getIndicatorLabel());
        }
        assertEquals(EinstellungenScreenActivity.class.getName(), shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tabfour")).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void screensOpenByHandlerFirstThenByType() {
        ActionScreenActivity parent = Robolectric.buildActivity(KontaktScreenActivity.class).setup().get();
        // A coming-soon screen only shows a toast and starts nothing.
        parent.openScreen(new ComingSoonScreen());
        assertEquals(app.getString(R.string.coming_soon), AppTestSupport.toastText());
        assertNull(shadowOf(app).getNextStartedActivity());
        PDFScreen pdf = new PDFScreen();
        pdf.setUrl("http://127.0.0.1:8765/res/seminar.pdf");
        // A PDF screen starts an intent whose data is the PDF's url.
        parent.openScreen(pdf);
        assertEquals(pdf.getUrl(), shadowOf(app).getNextStartedActivity().getDataString());
        // A sync screen restarts StartupActivity, and a plain Screen starts nothing at all.
        parent.openScreen(new SyncScreen());
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        parent.openScreen(new Screen());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
