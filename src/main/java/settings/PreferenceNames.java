package settings;

import android.content.Context;

public final class PreferenceNames {

    private PreferenceNames() {
    }

    /** The default preferences file's name, e.g. com.talnovio.misal_preferences. */
    public static String getPreferencesName(final Context context) {
        return context.getPackageName() + "_preferences";
    }
}
