/*
 * Gives access to the default shared preferences of a context, so every instance reads and writes
 * the same store.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences file, the one TextActivity opens too.
 */
public class PreferencesHelper {

    public Context context;
    public SharedPreferences preferences;

    public PreferencesHelper(final Context context, final int mode) {
        this.context = context;
        // getDefaultSharedPreferences picks the package-wide default file and mode by itself.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
