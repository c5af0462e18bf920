/*
 * Runs the whole app in Robolectric and prints what each screen shows. The main screen's book,
 * mode, stats, word, phonetics and meanings are printed, and its view tree is drawn to a PNG. Next
 * the first word's detail screen is printed once the word API has answered. Last, the run reports
 * whether the en pronunciation started. The API server and the audio hooks are set up before
 * launch, so the app's first fetch and its first player are both caught.
 */
package com.alrilin.rote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.storage.Navigator;
import com.alrilin.rote.stub.WordApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The README's start: Robolectric, the app's host here, creates RoteApplication and the launcher
 * activity, as a phone does. Prints what the main screen shows and writes target/main-screen.png,
 * then opens the first word's detail screen, fetched from the word API stand-in, and plays it.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before launch so that the app's word API client, which reads api_host once when it
        // is made, points at this server.
        final WordApiServer server = Screens.startWordApi();
        final AtomicReference<MediaPlayer> player = Screens.audio();

        final Activity main = Screens.launch();
        final RadioGroup mode = main.findViewById(R.id.mode);
        System.out.println("== main screen");
        System.out.println("book:      " + ((Spinner) main.findViewById(R.id.book)).getSelectedItem());
        // The checked radio button's label is printed as the mode's name.
        System.out.println("mode:      " + ((RadioButton) main.findViewById(mode.getCheckedRadioButtonId())).getText());
        System.out.println("stats:     " + Screens.text(main, R.id.stats));
        System.out.println("word:      " + Screens.text(main, R.id.word));
        System.out.println("phonetics: " + Screens.text(main, R.id.phonetics));
        // Newlines are replaced with " / " so each field prints on one line.
        System.out.println("meanings:  " + Screens.text(main, R.id.meanings).trim().replace("\n", " / "));
        final View decor = main.getWindow().getDecorView();
        // Draws the decor view into an ARGB bitmap. This relies on the native graphics mode set on
        // the class.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:   target/main-screen.png");

        // Clicking the word starts the detail activity, and Screens.next then creates it.
        main.findViewById(R.id.word).performClick();
        final Activity detail = Screens.next(main);
        final WebView collins = detail.findViewById(R.id.collins);
        // Waits until the Collins pane has been loaded at least once before printing the detail
        // fields.
        Screens.idleUntil(() -> shadowOf(collins).getLastLoadDataWithBaseURL() != null);
        System.out.println("== word detail, from the word API stand-in at " + server.address());
        System.out.println("word:      " + Screens.text(detail, R.id.word));
        System.out.println("phonetics: " + Screens.text(detail, R.id.phonetics));
        System.out.println("meanings:  " + Screens.text(detail, R.id.meanings).trim().replace("\n", " / "));
        System.out.println("collins:   " + shadowOf(collins).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.play_en).performClick();
        Screens.idleUntil(() -> player.get() != null && shadowOf(player.get()).getState() == ShadowMediaPlayer.State.STARTED);
        // The address is taken from the word in the detail intent and compared with the player's
        // data source.
        final String address = ((Word) detail.getIntent().getSerializableExtra(Navigator.KEY_WORD_INFO)).ph_en_mp3;
        final boolean playing = shadowOf(player.get()).getDataSource().equals(DataSource.toDataSource(address));
        // Prints the player's state when the source matches, and "not played" otherwise.
        System.out.println("英 plays:  " + address + " (" + (playing ? shadowOf(player.get()).getState() : "not played") + ")");
        server.stop();
    }
}
