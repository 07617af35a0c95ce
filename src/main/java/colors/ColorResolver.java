package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(final Context context, final int resID) {
        return ContextCompat.getColor(context, resID);
    }
}
