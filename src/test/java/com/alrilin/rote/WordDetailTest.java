/*
 * Runs the word detail screen against a local word API server. The server is started once for the
 * class, and its address is stored in preferences before each test so the client calls it. Tests
 * open a detail screen from the main screen or through Navigator, let the main looper run until
 * the fetch lands, and read the Collins HTML from the WebView's last loadDataWithBaseURL. The last
 * test calls fetchWord directly with words that already hold some fields, to show which parts it
 * fills and which it keeps.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.KSWEMCollin;
import com.alrilin.rote.model.bean.KSWMSPart;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.net.WordApiClient;
import com.alrilin.rote.model.util.PrefsUtil;
import com.alrilin.rote.storage.Navigator;
import com.alrilin.rote.stub.WordApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {
    private static WordApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which address() then reports.
        server = new WordApiServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() {
        // This is set before each test because the client reads the API host from preferences.
        PrefsUtil.put(WordApiClient.KEY_API_HOST, server.address());
    }

    private static String collins(Activity detail) {
        // Robolectric records what the WebView last loaded. Null means nothing was loaded yet,
        // which the idle wait relies on.
        final ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) detail.findViewById(R.id.collins)).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }

    private static Activity openCurrentWord() throws Exception {
        final Activity main = Screens.launch();
        main.findViewById(R.id.word).performClick();
        // Clicking the word starts its detail screen, and Screens.next returns that new activity.
        return Screens.next(main);
    }

    @Test
    public void detailShowsWhatTheWordApiHolds() throws Exception {
        final Activity detail = openCurrentWord();
        // The wait ends only once Collins HTML has reached the WebView, so the fetch result is on
        // screen.
        assertTrue(Screens.idleUntil(() -> collins(detail) != null));
        // The phonetics now show the server's forms in place of the bundled dictionary's.
        assertEquals("英[əˈbeɪt]  美[əˈbet]", Screens.text(detail, R.id.phonetics));
        assertTrue(collins(detail).contains("<li>The storm suddenly abated.<br />暴风雨突然减弱了。</li>"));
        // The meanings text built first from the bundled dictionary stays.
        assertEquals("vi.减弱;减退\nvt.减轻;降低\n", Screens.text(detail, R.id.meanings));
    }

    @Test
    public void detailOfAWordTheApiDoesNotHoldKeepsWhatItHad() throws Exception {
        final Activity main = Screens.launch();
        // The server answers acumen with no symbols and no message, so the screen must keep the
        // dictionary's phonetics and meanings.
        final Word acumen = TaskManager.getDictionary().lookup("acumen");
        Navigator.openWordDetail(main, acumen);
        final Activity detail = Screens.next(main);
        // A fetch of its own lets the screen's fetch come back first.
        Screens.fetchWord(acumen);
        Screens.idle();
        // Nothing from the empty reply replaces the dictionary values, and no Collins HTML is
        // loaded.
        assertEquals("英[ˈækjəmən]  美[əˈkjumən]", Screens.text(detail, R.id.phonetics));
        assertEquals("n.敏锐;聪明\n", Screens.text(detail, R.id.meanings));
        assertNull(collins(detail));
    }

    @Test
    public void addToWordBookOnce() throws Exception {
        final Activity detail = openCurrentWord();
        final Button add = detail.findViewById(R.id.add_word);
        assertTrue(add.isEnabled());
        add.performClick();
        // After one click the button is disabled and relabelled, so the same word cannot be added
        // twice.
        assertFalse(add.isEnabled());
        assertEquals(detail.getString(R.string.word_added), add.getText().toString());
        // The task built from config 7 now holds abate.
        assertTrue(TaskManager.buildTask(TaskManager.taskConfigs.get(7)).containsWord(new Word("abate")));
    }

    @Test
    public void fetchWordFetchesOnlyWhatTheWordLacks() throws Exception {
        // These values differ from the server's, so each assertion tells whether a field was
        // fetched or kept.
        final KSWMSPart[] ownParts = {new KSWMSPart("n.", new String[]{"own"})};
        final KSWEMCollin[] ownCollins = {new KSWEMCollin()};

        final Word complete = new Word("abate", "", "own", "own", "own.mp3", "own.mp3", ownParts, "", 1, 0, 0);
        complete.collins = ownCollins;
        // A word that already holds meanings, phonetics, mp3 and Collins comes back unchanged.
        assertSame(complete, Screens.fetchWord(complete));
        assertEquals("own", complete.ph_en);

        final Word collinsOnly = new Word("abate");
        collinsOnly.collins = ownCollins;
        Screens.fetchWord(collinsOnly);
        // A word holding only Collins gets the server's mp3 address, and its own Collins array
        // instance is kept.
        assertEquals(server.address() + "mp3/abate_en.mp3", collinsOnly.ph_en_mp3);
        assertSame(ownCollins, collinsOnly.collins);

        final Word meaningsAndMp3 = new Word("abate", "", "own", "own", "own.mp3", "own.mp3", ownParts, "", 1, 0, 0);
        // A word holding everything but Collins gets only Collins: its own mp3 stays, and the
        // server's first entry is a verb.
        Screens.fetchWord(meaningsAndMp3);
        assertEquals("own.mp3", meaningsAndMp3.ph_en_mp3);
        assertEquals("VERB", meaningsAndMp3.collins[0].entry[0].posp);

        // A bare word gets meanings, American phonetics and a single Collins item from the server.
        final Word bare = new Word("abate");
        Screens.fetchWord(bare);
        assertEquals("vi.减弱;减退\nvt.减轻;降低\n", bare.getMeaningsText());
        assertEquals("əˈbet", bare.ph_am);
        assertEquals(1, bare.collins.length);
    }
}
