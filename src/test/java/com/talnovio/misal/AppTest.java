/*
 * Robolectric test of MainActivity's screen switching. It starts the activity and checks that the
 * readings fragment is shown, then taps the prayer book button and checks that fragment and the
 * banner inside it, then switches back. The static shown helper is reused by the other test
 * classes to get whatever fragment fills the container.
 */
package com.talnovio.misal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.talnovio.misal.activity.MainActivity;
import com.talnovio.misal.ui.massreadings.MassReadingsFragment;
import com.talnovio.misal.ui.prayerbook.PrayerBookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static Fragment shown(MainActivity activity) {
        // Fragment transactions commit asynchronously, so the main looper is run until idle before
        // asking for the fragment; without this the previous fragment would still be found.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsOnReadingsAndSwitchesWithTheBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof MassReadingsFragment);
        activity.findViewById(R.id.prayerbook).performClick();
        Fragment book = shown(activity);
        assertTrue(book instanceof PrayerBookFragment);
        // The cast assumes the banner AdView is child 0 of the adContainerView frame inside the
        // prayer book view.
        AdView ad = (AdView) ((FrameLayout) book.requireView().findViewById(R.id.adContainerView)).getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.getAdUnitId());
        activity.findViewById(R.id.massreadings).performClick();
        assertTrue(shown(activity) instanceof MassReadingsFragment);
    }
}
