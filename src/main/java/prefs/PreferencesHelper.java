package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import settings.PreferenceNames;

/**
 * The app's preferences file, the one TextActivity opens too.
 */
public class PreferencesHelper {

    public Context context;
    public SharedPreferences preferences;

    public PreferencesHelper(final Context context, final int mode) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PreferenceNames.getPreferencesName(context), Context.MODE_PRIVATE);
    }
}
