/*
 * Dialog button handler that opens the system app-details settings page for this app's package
 * from the fragment, then dismisses the dialog.
 */
package app.home.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class FragmentSettingsClickListener implements DialogInterface.OnClickListener {
    public final NewShortCodeFragment fragment;

    public FragmentSettingsClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI with a null fragment names the app whose details the settings
        // action shows.
        intent.setData(Uri.fromParts("package", "com.prirorel.videodownloader", (String) null));
        newShortCodeFragment.startActivity(intent);
        // Dismissal comes after startActivity, so the dialog closes only once the settings screen
        // has been requested.
        dialogInterface.dismiss();
    }
}
