/*
 * One shared instance, with no state, closes whichever dialog it is attached to, whichever button
 * was pressed.
 */
package app.details.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();
}
