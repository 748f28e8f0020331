/*
 * Shows the settings fragment's feedback dialog on click.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AlertDialogShowListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public AlertDialogShowListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment owner = fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        AlertDialog alertDialog = owner.feedbackDialog;
        // If the dialog was never assigned, this throws an UninitializedPropertyAccessException
        // naming alertDialog, so the fragment must build the dialog before the view can be
        // clicked.
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
            throw null;
        }
    }
}
