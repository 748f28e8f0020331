/*
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package, then closes the dialog it was pressed in.
 */
package app.details.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final TagDetailsActivity activity;

    public AppSettingsClickListener(TagDetailsActivity tagDetailsActivity) {
        this.activity = tagDetailsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TagDetailsActivity tagDetailsActivity = this.activity;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts builds a package-scheme URI from the package name with no fragment, which
        // tells the settings action which app to show.
        intent.setData(Uri.fromParts("package", "com.prirorel.videodownloader", (String) null));
        tagDetailsActivity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
