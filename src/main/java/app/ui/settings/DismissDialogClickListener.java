/*
 * Dismisses the dialog that a button belongs to.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, and a null dialog is skipped.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
