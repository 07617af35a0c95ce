/*
 * Tests PrayerBookFragment: the section index per device language, Latin for other languages, the
 * stored prayer book language, entering a section and leaving it through row 0, and opening a
 * prayer in TextActivity. The ActivityController is kept so a test can pause and resume the
 * activity and see what the list shows afterwards.
 */
package com.talnovio.misal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnovio.misal.activity.MainActivity;
import com.talnovio.misal.activity.TextActivity;
import com.talnovio.misal.ui.prayerbook.PrayerBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PrayerBookTest {

    ActivityController<MainActivity> controller;
    PrayerBookFragment book;

    /**
     * setup() takes the activity to the resumed state; the click then replaces the readings
     * fragment with the prayer book.
     */
    void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.prayerbook).performClick();
        book = (PrayerBookFragment) AppTest.shown(controller.get());
    }

    String row(int position) {
        // Rows are plain strings taken from the section arrays.
        return (String) book.getListAdapter().getItem(position);
    }

    void tap(int position) {
        book.getListView().performItemClick(null, position, position);
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishIndexAndStoredLanguage() {
        open();
        assertEquals("español", book.preferencesHelper.preferences.getString("pref_key_prayer_book_language", null));
        // The Spanish index has five sections, with common prayers first and prayers for the
        // deceased last.
        assertEquals(5, book.getListAdapter().getCount());
        assertEquals("Oraciones comunes", row(0));
        assertEquals("Por los difuntos", row(4));
    }

    @Test
    @Config(qualifiers = "de")
    public void anyOtherLanguageGivesLatin() {
        open();
        // A German device gets "la" as the language and the Latin index.
        assertEquals("la", book.language);
        assertEquals("Preces communes", row(0));
    }

    @Test
    public void aSectionShowsItsPrayersAndRowZeroGoesBack() {
        open();
        // Row 1 of the index opens a section. Inside it, row 0 leads back, so the prayers start at
        // row 1.
        tap(1);
        assertEquals(5, book.getListAdapter().getCount());
        assertEquals("We fly to thy protection", row(1));
        tap(0);
        assertEquals("Common prayers", row(0));
    }

    @Test
    public void aPrayerOpensItsTextAndResumeKeepsTheSection() {
        open();
        tap(1);
        tap(1);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        // The text is read from the prayers asset, so checking its opening words is enough.
        assertTrue(intent.getStringExtra("text").startsWith("We fly to thy protection, O holy Mother of God;"));
        assertEquals("Oración", intent.getStringExtra("type"));
        // After the first pause and resume the section is still shown; after the second, the index
        // is shown.
        controller.pause().resume();
        assertEquals("We fly to thy protection", row(1));
        controller.pause().resume();
        assertEquals("Common prayers", row(0));
    }
}
