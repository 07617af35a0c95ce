package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import models.Reading;

/**
 * List rows: a Reading shows its type above its title, a String shows itself.
 */
public class TextListAdapter extends ArrayAdapter<Object> {

    @SuppressWarnings("unchecked")
    public TextListAdapter(final Context context, final ArrayList<Reading> readings) {
        // Shares the list, so rows added to it show after notifyDataSetChanged().
        super(context, android.R.layout.simple_list_item_1, (List<Object>) (List<?>) readings);
    }

    public TextListAdapter(final Context context, final String[] lines) {
        super(context, android.R.layout.simple_list_item_1, lines);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        final Object item = getItem(position);
        if (item instanceof Reading) {
            view.setText(((Reading) item).type + "\n" + ((Reading) item).title);
        }
        return view;
    }
}
