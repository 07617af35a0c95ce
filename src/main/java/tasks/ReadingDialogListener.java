/*
 * Turns a tap on a row of the day dialog into a new day for MassReadingsFragment. It parses the
 * row's label back into a Date, stores it as the fragment's lastUpdated and then asks the fragment
 * to reload.
 */
package tasks;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.talnovio.misal.ui.massreadings.MassReadingsFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import dates.DayPicker;

/**
 * A day picked in the day dialog: its readings replace the ones shown.
 */
public class ReadingDialogListener implements DialogInterface.OnClickListener {

    public MassReadingsFragment fragment;
    public ArrayAdapter<String> days;

    public ReadingDialogListener(final MassReadingsFragment fragment, final ArrayAdapter<String> days) {
        this.fragment = fragment;
        this.days = days;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            // Parsing with the same pattern DayPicker used to write the label gives back the start
            // of that day, since the label holds no time of day.
            fragment.lastUpdated = new SimpleDateFormat(DayPicker.FORMAT).parse(days.getItem(which));
        } catch (ParseException e) {
            e.printStackTrace();
            // A label that fails to parse leaves lastUpdated unchanged and skips the reload.
            return;
        }
        fragment.refreshData();
    }
}
