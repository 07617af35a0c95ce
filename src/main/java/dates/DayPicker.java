package dates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The days the user can pick readings for, today first.
 */
public class DayPicker {

    /** The label of a day; ReadingDialogListener parses it back. */
    public static final String FORMAT = "EEEE, dd/MM/yyyy";

    public int count;

    public DayPicker(final int count) {
        this.count = count;
    }

    public static String label(final Date day) {
        return new SimpleDateFormat(FORMAT).format(day);
    }

    public final ArrayList<String> getDays() {
        final ArrayList<String> days = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            days.add(label(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
