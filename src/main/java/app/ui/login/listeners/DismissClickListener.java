/*
 * Dialog button handler that only dismisses the dialog; it keeps no state, so the single shared
 * INSTANCE can serve every dialog.
 */
package app.ui.login.listeners;

import android.content.DialogInterface;

/**
 * Dismiss dialog và không làm gì cả
 */
public final class DismissClickListener implements DialogInterface.OnClickListener{
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
