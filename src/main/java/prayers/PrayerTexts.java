package prayers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The prayer book of one language: the section lists PrayerBookFragment fills in, and the
 * prayers themselves, prayer n being line n of the asset prayers_<language>.txt.
 */
public class PrayerTexts {

    public String[] index;
    public String[] common;
    public String[] virgin;
    public String[] rosary;
    public String[] devotions;
    public String[] deceased;

    public Context context;
    public String language;

    public final String getPrayer(final int n) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("prayers_" + language + ".txt"), "UTF-8"))) {
            String line = reader.readLine();
            for (int i = 0; i < n && line != null; i++) {
                line = reader.readLine();
            }
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
