/*
 * Loads one day's readings for MassReadingsFragment in three steps. The constructor fixes the URL,
 * the header row and the error text from the fragment's language and lastUpdated. doInBackground
 * downloads and parses the JSON array off the main thread. onPostExecute hides the progress bar
 * and either appends the rows to the fragment's readings list or shows the error. A null result
 * from the background step is the single signal for every failure.
 */
package tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.talnovio.misal.R;
import com.talnovio.misal.ui.massreadings.MassReadingsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Scanner;

import dates.DayPicker;
import models.Reading;

/**
 * Fetches the readings of the fragment's day in its language from the readings server
 * (readings_url) and shows them after a row for the day itself.
 */
@SuppressWarnings("deprecation")
public class ReadingsLoader extends AsyncTask<Void, Void, ArrayList<Reading>> {

    public MassReadingsFragment fragment;
    public String url;
    public Reading day;
    public String error;

    public ReadingsLoader(final MassReadingsFragment fragment, final int id) {
        this.fragment = fragment;
        // The URL, header and error text are fixed at construction, so a later change to
        // lastUpdated does not alter a load already made; the date goes into the URL as
        // yyyy-MM-dd.
        url = fragment.getString(R.string.readings_url, Uri.encode(fragment.language),
                new SimpleDateFormat("yyyy-MM-dd").format(fragment.lastUpdated));
        // The header row has null text and shows the choose-date type above the day's label;
        // MassReadingsTest expects it at position 0.
        day = new Reading(fragment.getString(R.string.choosedate), DayPicker.label(fragment.lastUpdated), null);
        error = fragment.getString(R.string.readingsError);
    }

    @Override
    protected final void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final ArrayList<Reading> doInBackground(final Void... params) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw, and the catch turns that into
            // null.
            final JSONArray array = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            final ArrayList<Reading> readings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject reading = array.getJSONObject(i);
                // getString throws when a key is missing, so one malformed entry fails the whole
                // load rather than giving a partial list.
                readings.add(new Reading(reading.getString("type"), reading.getString("title"), reading.getString("text")));
            }
            return readings;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(final ArrayList<Reading> result) {
        fragment.progressBar.setVisibility(View.GONE);
        // A non-200 status, a network error and unparsable JSON all arrive here as null and get
        // the same message.
        if (result == null) {
            fragment.showMessage(error);
            return;
        }
        // The header is added before the results, so the day label sits above its readings.
        fragment.readings.add(day);
        fragment.readings.addAll(result);
        // Notifying once after both additions redraws the list with the new rows.
        fragment.adapter.notifyDataSetChanged();
    }
}
