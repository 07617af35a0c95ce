package tasks;

import android.content.DialogInterface;

/**
 * A dialog's Cancel button: closes the dialog and nothing else.
 */
public class ClickListener implements DialogInterface.OnClickListener {

    public ClickListener(final int id) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
