/*
 * Handles a dialog button by opening the system app details settings screen for a fixed package
 * name, then closing the dialog.
 */
package app.details.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

public final class OpenAppSettingsDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts builds a package: URI, the form the APPLICATION_DETAILS_SETTINGS action
        // expects as its data.
        intent.setData(Uri.fromParts("package", "com.prirorel.videodownloader", null));
        activity.startActivity(intent);
        // Dismissal comes after startActivity, so the dialog closes whether or not the settings
        // screen opened.
        dialogInterface.dismiss();
    }

    public OpenAppSettingsDialogListener(@NonNull BlogDetailsActivity activity1) {
        super();
        this.activity = activity1;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
