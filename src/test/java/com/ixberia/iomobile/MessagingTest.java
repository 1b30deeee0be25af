/*
 * Exercises the app's messaging paths against the local test server: the feedback form posting or
 * being refused, registration storing the client, a push message becoming a notification and a
 * startup greeting, and the download queue caching resources a few at a time. setUp calls
 * AppTestSupport.server, which resets the library's folder before each test. Several tests set
 * RGCApplication.WEBSERVICE_PASSWORD to a wrong value so the server refuses, so the order of steps
 * inside a test matters.
 */
package com.ixberia.iomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberia.iomobile.activity.FeedBackActivity;
import com.ixberia.iomobile.activity.IOMRegisterScreenActivity;
import com.ixberia.iomobile.activity.StartupActivity;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.receiver.C2DMMessageReceiver;
import com.ixberia.rgc.android.synch.DownloadQueue;
import com.ixberia.rgc.android.synch.DownloadQueueListener;
import com.ixberia.rgc.android.synch.ExternalResources;
import com.ixberia.rgc.android.synch.ResourceCategory;
import com.ixberia.rgc.android.synch.Synchronizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowToastWithView.class)
public class MessagingTest {
    private IOMApplication app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        app = (IOMApplication) RuntimeEnvironment.getApplication();
        // These are the preferences file the app itself uses, so a value the test writes
        // (startcounter) is seen by the app, and values the app stores (userid, firstname, email)
        // can be read back.
        prefs = app.getSharedPreferences(RGCApplication.PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh feedback form, fills all four fields and presses send. It returns the form so
     * callers can check field errors or whether the form finished.
     */
    private FeedBackActivity feedback(String email, String subject) {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        fill(form, R.id.name, "Anna Muster");
        fill(form, R.id.email, email);
        fill(form, R.id.subject, subject);
        fill(form, R.id.content, "Sehr hilfreich");
        form.findViewById(R.id.send).performClick();
        return form;
    }

    @Test
    public void feedbackIsPostedWithItsFieldsOrRefused() throws Exception {
        // The server appends to the feedback file across tests, so the line count taken here is
        // the baseline. It is zero when the file does not exist yet.
        int before = AppTestSupport.FEEDBACK.exists() ? Files.readAllLines(AppTestSupport.FEEDBACK.toPath()).size() : 0;
        // An email that is not an address and an empty subject must each put an error on their own
        // field.
        FeedBackActivity invalid = feedback("keine-adresse", "");
        assertNotNull(((EditText) invalid.findViewById(R.id.email)).getError());
        assertNotNull(((EditText) invalid.findViewById(R.id.subject)).getError());

        FeedBackActivity form = feedback("anna@example.org", "Lob");
        // Sending runs in the background. Waiting until the form finishes means the server has
        // written its line before the file is read.
        AppTestSupport.waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.thank_you_for_your_feedback), AppTestSupport.toastText());
        List<String> lines = Files.readAllLines(AppTestSupport.FEEDBACK.toPath());
        assertEquals(before + 1, lines.size());
        // The server records each post as one line of name, email, subject and message fields
        // joined by '|'.
        assertEquals("name=Anna Muster|email=anna@example.org|subject=Lob|message=Sehr hilfreich", lines.get(lines.size() - 1));

        // With a wrong password the server refuses the post: the form stays open, the
        // sending-failed toast appears and no line is added.
        RGCApplication.WEBSERVICE_PASSWORD = "falsch";
        FeedBackActivity refused = feedback("anna@example.org", "Lob");
        // The thank-you toast from the earlier send is still the latest one, so toastText is not
        // null while this waits for the failure toast to replace it.
        AppTestSupport.waitFor(() -> AppTestSupport.toastText().equals(app.getString(R.string.sending_failed)));
        assertFalse(refused.isFinishing());
        assertEquals(lines.size(), Files.readAllLines(AppTestSupport.FEEDBACK.toPath()).size());
    }

    /**
     * Fills and sends the registration form, then waits until one more toast than before has been
     * shown. Both the refused and the accepted registration end with a toast.
     */
    private Activity register() throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        Activity form = Robolectric.buildActivity(IOMRegisterScreenActivity.class).setup().get();
        fill(form, R.id.reg_firstname, "Anna");
        fill(form, R.id.reg_lastname, "Muster");
        fill(form, R.id.reg_email, "anna@example.org");
        form.findViewById(R.id.reg_send).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return form;
    }

    @Test
    public void registrationIsOpenedWhenDueAndStoresTheClient() throws Exception {
        // With the start counter preset to 5, startup opens the registration screen along with the
        // tab host.
        prefs.edit().putInt("startcounter", 5).commit();
        AppTestSupport.startApp(new Intent());
        assertTrue(AppTestSupport.started.contains(IOMRegisterScreenActivity.class.getName()));

        // A refused registration leaves the form open and stores no user id, so userid keeps its
        // default of -1.
        RGCApplication.WEBSERVICE_PASSWORD = "falsch";
        assertFalse(register().isFinishing());
        assertEquals(-1, prefs.getInt("userid", -1));

        // With the right password the form finishes and stores a positive user id, the first name
        // and the email.
        RGCApplication.WEBSERVICE_PASSWORD = stubs.RgcStandInServer.PASSWORD;
        assertTrue(register().isFinishing());
        assertTrue(prefs.getInt("userid", -1) > 0);
        assertEquals("Anna", prefs.getString("firstname", null));
        assertEquals("anna@example.org", prefs.getString("email", null));
    }

    @Test
    public void pushMessageIsStoredNotifiedAndShownAtStartup() throws Exception {
        // The manifest must register exactly one receiver for C2DM receive intents in the app's
        // category.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ixberia.iomobile");
        assertEquals(1, shadowOf(app).getReceiversForIntent(push).size());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A push without a message extra posts no notification.
        new C2DMMessageReceiver().onReceive(app, new Intent(push).putExtra("payload", ""));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // A push with a message is saved under C2D_MESSAGE and posts a notification whose content
        // intent opens StartupActivity.
        new C2DMMessageReceiver().onReceive(app, new Intent(push).putExtra("message", "Neues Training"));
        assertEquals("Neues Training", prefs.getString(C2DMMessageReceiver.C2D_MESSAGE, null));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(StartupActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // StartupActivity shows the stored push message as its welcome text.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals("Neues Training", ((TextView) startup.findViewById(R.id.welcomeText)).getText().toString());
        // Waits until startup has asked for its next activity, so its background work ends inside
        // this test.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void downloadQueueFetchesNAtATimeUntilAllAreCached() throws Exception {
        ExternalResources er = ExternalResources.getInstance(app);
        String base = "http://127.0.0.1:8765/res/";
        // Five urls: the missing one gets an error status from the server, and the PDF is the only
        // one that is not an image.
        List<String> urls = Arrays.asList(base + "offer_seminar.png", base + "missing.png", base + "offer_coaching.png", base + "logo.png", base + "seminar.pdf");
        final List<String> failed = new ArrayList<String>();
        DownloadQueue queue = new DownloadQueue(er, new LinkedHashSet<String>(urls), ResourceCategory.IMAGE,
                "client", stubs.RgcStandInServer.PASSWORD, new DownloadQueueListener() {
                    @Override
                    public void queueResourceAlreadyInCache() {
                    }

                    @Override
                    public void queueResourceFailed(String url) {
                        failed.add(url);
                    }
                });
        // A wrong password gives no drawable for logo.png, whether from the cache or the web.
        assertNull(er.drawableFromCacheOrWeb(base + "logo.png", app, "client", "falsch"));
        assertNull(er.drawableFromCache("local://no_such_banner.png", app));
        assertNotNull(er.drawableFromCache("local://banner_training.png", app));
        // Only four of the five urls count for the IMAGE category. The PDF is left out and is
        // still not cached after the run.
        assertEquals(4, queue.resourcesCount());
        // The cache is checked right after this call, so startWithNAtATime returns only once all
        // downloads are done. Each failure is reported to the listener by url.
        queue.startWithNAtATime(2);
        assertTrue(er.existsInCache(urls.get(0)) && er.existsInCache(urls.get(2)) && er.existsInCache(urls.get(3)));
        assertEquals(Arrays.asList(base + "missing.png"), failed);
        assertFalse(er.existsInCache(urls.get(4)));

        // writeURLContentsToFile throws for an error status and leaves the target file absent. The
        // exception comes from reading the response, before any .part file is renamed onto the
        // target.
        File missing = er.getFileForURL(base + "missing.png");
        try {
            Synchronizer.writeURLContentsToFile(new URL(base + "missing.png"), null, "client", stubs.RgcStandInServer.PASSWORD, missing, null);
            throw new AssertionError("a 404 was written");
        } catch (IOException expected) {
            assertFalse(missing.exists());
        }
    }
}
