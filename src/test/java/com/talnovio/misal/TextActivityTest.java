/*
 * Tests TextActivity opened with an intent carrying title, text and type. It covers the HTML page
 * given to its WebView in day and night colours, the action bar title, the up button, the font
 * size limits kept in preferences, and sharing as plain text. open() builds a fresh activity each
 * time, so a setting saved by one instance is seen by the next.
 */
package com.talnovio.misal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talnovio.misal.activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    static TextActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("title", "Lc 1,26-38").putExtra("text", "En aquel tiempo").putExtra("type", "Evangelio");
        return Robolectric.buildActivity(TextActivity.class, intent).setup().get();
    }

    static WebView view(TextActivity activity) {
        return activity.findViewById(R.id.fullscreen_content);
    }

    @Test
    public void showsTheTextWithItsTitleInDayOrNightColours() {
        TextActivity activity = open();
        // getLastLoadDataWithBaseURL returns the HTML handed to the WebView, checked for the
        // colour CSS and for the bold title followed by the text.
        String page = shadowOf(view(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("background-color: #F5F5F5;color: #212121;"));
        assertTrue(page.contains("<b>Lc 1,26-38</b><br><br>En aquel tiempo"));
        assertEquals("Evangelio", activity.getSupportActionBar().getTitle());
        // Switching the qualifiers to night and opening a new activity swaps the background and
        // text colours.
        RuntimeEnvironment.setQualifiers("night");
        page = shadowOf(view(open())).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("background-color: #212121;color: #F5F5F5;"));
    }

    @Test
    public void upClosesTheScreen() {
        TextActivity activity = open();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontSizeStaysWithinBoundsAndIsKept() {
        TextActivity activity = open();
        // A size written straight into preferences is read by the next open().
        activity.preferences.edit().putInt("fontSize", 21).commit();
        activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_increase_font);
        shadowOf(activity).clickMenuItem(R.id.action_increase_font);
        // Starting from 21, two increases reach only 22, so 22 is the upper bound.
        assertEquals(22, view(activity).getSettings().getDefaultFontSize());
        activity.preferences.edit().putInt("fontSize", 11).commit();
        activity = open();
        // A stored 11 is applied as is. Two decreases then stop at 10, the lower bound, and 10 is
        // saved for the next open.
        assertEquals(11, view(activity).getSettings().getDefaultFontSize());
        shadowOf(activity).clickMenuItem(R.id.action_decrease_font);
        shadowOf(activity).clickMenuItem(R.id.action_decrease_font);
        assertEquals(10, view(activity).getSettings().getDefaultFontSize());
        assertEquals(10, view(open()).getSettings().getDefaultFontSize());
    }

    @Test
    public void shareSendsThePlainTextWithTheDownloadLine() {
        TextActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text is the title, a blank line, the text, a blank line, a " ... " line, then
        // the download string.
        assertEquals("Lc 1,26-38\n\nEn aquel tiempo\n\n ... \n" + activity.getString(R.string.download), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
