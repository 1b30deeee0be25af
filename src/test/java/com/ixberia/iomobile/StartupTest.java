/*
 * Checks the startup path end to end under Robolectric against the local HTTP server from
 * AppTestSupport.server. The first start syncs once and downloads quizzes and resources, later
 * starts reuse the stored sync answer, and a forced sync sends the stored quiz version. A changed
 * device language gets a quiz fetched again, and CleaningService deletes only unlisted files. The
 * tests count requests through the server's shared requests list and look for downloads in the
 * .iomobile folder on external storage.
 */
package com.ixberia.iomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.activity.AbstractStartupActivity;
import com.ixberia.rgc.android.model.ActionScreen;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.CallAction;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.quiz.QuizStartScreen;
import com.ixberia.rgc.android.service.CleaningService;
import com.ixberia.rgc.android.synch.ExternalResources;
import com.ixberia.rgc.android.synch.Synchronizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.RgcStandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private RgcStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The list is emptied so that each test's request counts start from zero, whatever earlier
        // tests sent.
        server.requests.clear();
    }

    private long syncRequests() {
        // The synchronized list is copied before streaming, because iterating it without its lock
        // could clash with server threads still adding to it. Every POST to /rgc/ws counts,
        // registrations as well as syncs; quiz and resource GETs do not.
        return new ArrayList<String>(server.requests).stream().filter(r -> r.startsWith("POST /rgc/ws")).count();
    }

    private static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), ".iomobile");
    }

    @Test
    public void startupSyncsDownloadsQuizzesAndOpensTabHost() throws Exception {
        IOMApplication app = AppTestSupport.startApp(new Intent());
        assertEquals(1, syncRequests());
        assertTrue(new File(appDir(), "QUIZ_T1.xml").length() > 0);
        assertTrue(new File(appDir(), "offer_seminar.png").exists());
        MenuScreen quizMenu = (MenuScreen) app.getAppContents().get("T1QUIZ").getScreen();
        assertTrue(quizMenu.getMenuItems().get(0).getTarget() instanceof QuizStartScreen);
        // This is the installed quiz version, stored under the content id. The forced-sync test
        // expects this same 2 to go out as instv.
        assertEquals(2, app.getSharedPreferences(RGCApplication.PREFERENCES, Context.MODE_PRIVATE).getInt("T1QUIZ", -1));
        assertNotNull(app.getAppContents().get("IMPRESSUM"));
        // ANGEBOTE flattened: the offer opens its banner, whose button collects the usable actions.
        MenuScreen angebote = (MenuScreen) app.getAppContents().get("ANGEBOTE").getScreen();
        BannerTextScreen offer = (BannerTextScreen) angebote.getMenuItems().get(0).getTarget();
        ActionScreen details = (ActionScreen) offer.getButton().getTarget();
        assertEquals(3, details.getActions().size());
        assertEquals(Long.valueOf(43512000001L), ((CallAction) details.getActions().get(0)).getPhone());
    }

    @Test
    public void storedAnswerIsUsedWithinSyncOffsetAndOffline() throws Exception {
        AppTestSupport.startApp(new Intent());
        // A second start right after the first still leaves one POST, because the stored answer is
        // reused.
        IOMApplication app = AppTestSupport.startApp(new Intent());
        assertEquals(1, syncRequests());
        assertNotNull(app.getAppContents().get("ANGEBOTE"));

        // The stored answer is aged 31 minutes and the network is removed. The third start cannot
        // sync, so it must rebuild the contents, cleared just before, from that file, and the
        // count stays at 1.
        new File(appDir(), Synchronizer.SYNCH_RESP_FILE).setLastModified(System.currentTimeMillis() - 31 * 60000L);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getAppContents().clear();
        AppTestSupport.startApp(new Intent());
        assertEquals(1, syncRequests());
        assertNotNull(app.getAppContents().get("ANGEBOTE"));
    }

    @Test
    public void syncNowSendsTheStoredQuizVersion() throws Exception {
        AppTestSupport.startApp(new Intent());
        AppTestSupport.startApp(new Intent().putExtra(AbstractStartupActivity.FORCE_SYNC, true));
        assertEquals(2, syncRequests());
        // The quiz request carries the version from the first start; the server answers with an
        // empty body unless its file is newer.
        assertTrue(server.requests.toString(), server.requests.contains("GET /quiz?qid=QUIZ_T1&instv=2&codingv=1&clid=-1&name=/QUIZ_T1_temp.xml"));
    }

    @Test
    public void changedLanguageReplacesAQuizOfTheSameSize() throws Exception {
        File quiz = new File(System.getProperty("stubs.data"), "quiz/QUIZ_T1.xml");
        // These bytes have exactly the served quiz's length, so a check on size alone would take
        // this file as current.
        byte[] same = new byte[(int) quiz.length()];
        Arrays.fill(same, (byte) 'x');
        // An Activity is set up only to reach the app's SharedPreferences before any start.
        SharedPreferences prefs = Robolectric.setupActivity(android.app.Activity.class).getSharedPreferences(RGCApplication.PREFERENCES, Context.MODE_PRIVATE);
        AppTestSupport.server();
        appDir().mkdirs();
        Files.write(new File(appDir(), "QUIZ_T1.xml").toPath(), same);
        AppTestSupport.startApp(new Intent());
        // With the language unchanged, the same-size file survives the start untouched.
        assertTrue(Arrays.equals(same, Files.readAllBytes(new File(appDir(), "QUIZ_T1.xml").toPath())));
        String language = prefs.getString("device_language", null);
        assertNotNull(language);

        // The version is reset together with the language so that the forced sync fetches the
        // quiz. The assert after it shows that the app writes its own language back over the
        // changed value.
        prefs.edit().putString("device_language", "Klingonisch").putInt("T1QUIZ", -1).commit();
        AppTestSupport.startApp(new Intent().putExtra(AbstractStartupActivity.FORCE_SYNC, true));
        assertTrue(Arrays.equals(Files.readAllBytes(quiz.toPath()), Files.readAllBytes(new File(appDir(), "QUIZ_T1.xml").toPath())));
        assertEquals(language, prefs.getString("device_language", null));
    }

    @Test
    public void cleaningKeepsListedFilesAndTheStoredAnswer() throws Exception {
        AppTestSupport.server();
        File dir = ExternalResources.getInstance().getRootDir();
        // Four one-byte files are written: one listed by URL, one by bare name, one unlisted, and
        // the stored sync answer.
        for (String name : new String[]{"keep.png", "QUIZ_T1.xml", "old.png", Synchronizer.SYNCH_RESP_FILE}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        List<String> names = Arrays.asList("http://127.0.0.1:8765/res/keep.png", "QUIZ_T1.xml");
        Intent intent = new Intent().putStringArrayListExtra("INTENT_KEY_CONTENT_MAP", new ArrayList<String>(names));
        // Building the service runs only onCreate, so onStartCommand is called by hand. The
        // deletion may finish later, so the test polls for it.
        Robolectric.buildService(CleaningService.class, intent).create().get().onStartCommand(intent, 0, 1);
        AppTestSupport.waitFor(() -> !new File(dir, "old.png").exists());
        assertFalse(new File(dir, "old.png").exists());
        // The sync answer file is kept even though the list does not name it.
        assertTrue(new File(dir, "keep.png").exists() && new File(dir, "QUIZ_T1.xml").exists()
                && new File(dir, Synchronizer.SYNCH_RESP_FILE).exists());
    }
}
