/*
 * Stateless dialog button handler that only dismisses its dialog; the shared instance can be
 * reused by any dialog, whichever button was pressed.
 */
package app.details.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final static DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
