/*
 * Drives MassReadingsFragment against a local HTTP server on localhost:8765. The server records
 * each request's path and answers with the status and body held in fields, which a test can change
 * before a retry. start() launches MainActivity and waits out the first load, and await() polls
 * until the progress bar hides. The tests cover today's load, no network with retry, failed or
 * unparsable responses, picking or cancelling a day in the date dialog, and opening a reading.
 */
package com.talnovio.misal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talnovio.misal.activity.MainActivity;
import com.talnovio.misal.ui.massreadings.MassReadingsFragment;

import dates.DayPicker;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MassReadingsTest {

    HttpServer server;
    String asked;
    /**
     * The handler reads status and body at request time, so setting them before a retry changes
     * the next answer.
     */
    int status = 200;
    String body = "[{\"type\":\"Evangelio\",\"title\":\"Lc 1,26-38\",\"text\":\"En aquel tiempo\"}]";
    MainActivity activity;
    MassReadingsFragment fragment;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // Holds the path of the last request. It stays null when no request reached the
            // server, which tests use to prove nothing was fetched.
            asked = exchange.getRequestURI().getPath();
            // A length of 0 sends a chunked body of any length. A 404 still carries the body, but
            // ReadingsLoader checks the status first and never reads it.
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(body.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = (MassReadingsFragment) AppTest.shown(activity);
        await();
    }

    void await() throws Exception {
        // Each pass sleeps so the background task can finish, then idles the main looper so
        // onPostExecute runs and hides the bar. The cap of 1000 passes of 10 ms bounds the wait
        // near ten seconds, and the loop ends at once if the bar is not showing.
        for (int i = 0; i < 1000 && fragment.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    String row(int position) {
        // Rendering through the adapter's getView gives the text the row would display: type and
        // title joined by a newline.
        return ((TextView) fragment.adapter.getView(position, null, fragment.getListView())).getText().toString();
    }

    String asked(int day) {
        // The expected path is language, the date day days from now as yyyy-MM-dd, then .json.
        // Multiplying by 86400000L adds whole days of milliseconds; for example, day 2 adds
        // 172800000.
        return "/English/" + new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + day * 86400000L) + ".json";
    }

    @Test
    public void showsTodaysReadingsInTheStoredLanguage() throws Exception {
        start();
        // The first run stores English as the mass language, and the request path carries it.
        assertEquals("English", fragment.preferencesHelper.preferences.getString("pref_key_mass_language", null));
        assertEquals(asked(0), asked);
        // There are two rows: the date header and the single reading in body.
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("Elegir fecha\n" + new DayPicker(1).getDays().get(0), row(0));
        assertEquals("Evangelio\nLc 1,26-38", row(1));
    }

    @Test
    public void withoutNetworkOffersRetry() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the fragment shows the offline message and retry button without
        // starting a load, so asked stays null.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertEquals("No hay conexión a Internet", fragment.messageView.getText().toString());
        assertEquals(View.VISIBLE, fragment.retryButton.getVisibility());
        assertNull(asked);
        shadowOf(manager).setActiveNetworkInfo(network);
        // The network is restored before the click. The bar is visible right after the click
        // because onPreExecute runs on the main thread when the task starts.
        fragment.retryButton.performClick();
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        await();
        assertEquals(View.GONE, fragment.messageView.getVisibility());
        assertEquals(2, fragment.adapter.getCount());
    }

    @Test
    public void readingsThatCannotBeHadShowAMessage() throws Exception {
        // A 404 makes the loader return null and show the load error.
        status = 404;
        start();
        assertEquals("No se pudieron cargar las lecturas", fragment.messageView.getText().toString());
        assertEquals(View.VISIBLE, fragment.retryButton.getVisibility());
        status = 200;
        // A body of <html> is not a JSON array, so the retry fails at parsing. A count of 0 shows
        // that no header row was added either, since the header is only added on success.
        body = "<html>";
        fragment.retryButton.performClick();
        await();
        assertEquals(View.VISIBLE, fragment.messageView.getVisibility());
        assertEquals(0, fragment.adapter.getCount());
    }

    @Test
    public void aPickedDayLoadsAndCancelChangesNothing() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_date);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog lists five days, starting today, labelled the way DayPicker labels them.
        assertEquals(5, dialog.getListView().getCount());
        assertEquals(new DayPicker(1).getDays().get(0), dialog.getListView().getItemAtPosition(0));
        // Picking row 2 sets the fragment's day two days ahead and reloads, so the request path
        // holds that date.
        shadowOf(dialog).clickOnItem(2);
        await();
        assertEquals(asked(2), asked);
        // A count of 2 after the second load shows that the earlier rows are cleared rather than
        // kept alongside the new ones.
        assertEquals(2, fragment.adapter.getCount());
        asked = null;
        // Tapping the header row at position 0 opens the date dialog again.
        fragment.getListView().performItemClick(null, 0, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel only dismisses the dialog, so no request is made and asked stays null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(asked);
    }

    @Test
    public void aReadingRowOpensTheText() throws Exception {
        start();
        // Row 1 is the first reading. The started intent carries its title, text and type plus the
        // mass language.
        fragment.getListView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talnovio.misal.activity.TextActivity", intent.getComponent().getClassName());
        assertEquals("Lc 1,26-38 En aquel tiempo Evangelio English", intent.getStringExtra("title") + " "
                + intent.getStringExtra("text") + " " + intent.getStringExtra("type") + " " + intent.getStringExtra("language"));
    }
}
