/*
 * Keeps one fragment at a time in R.id.container and swaps between the mass readings screen and
 * the prayer book screen when their buttons are tapped. The readings screen is shown first on a
 * fresh start.
 */
package com.talnovio.misal.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talnovio.misal.R;
import com.talnovio.misal.ui.massreadings.MassReadingsFragment;
import com.talnovio.misal.ui.prayerbook.PrayerBookFragment;

/**
 * Launcher: the mass readings and prayer book buttons above the fragment they show.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findViewById(R.id.massreadings).setOnClickListener(v -> show(new MassReadingsFragment()));
        findViewById(R.id.prayerbook).setOnClickListener(v -> show(new PrayerBookFragment()));

        // On recreation the fragment manager restores the previous fragment itself, so showing a
        // new one here would replace what the user had open; only a fresh launch (null bundle)
        // starts on the readings.
        if (savedInstanceState == null) {
            show(new MassReadingsFragment());
        }
    }

    private void show(final Fragment fragment) {
        // replace removes whatever fragment the container holds, so repeated taps never stack
        // fragments. commit runs asynchronously, which is why the tests idle the main looper
        // before looking.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
