/*
 * Opens the system app-details settings screen for the package named in the URI, then dismisses
 * the dialog whose button was pressed.
 */
package app.ui.login.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prirorel.videodownloader.modules.login.FirstActivity;

/**
 * Mở trang cài đặt chi tiết của app và dismiss dialog
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener{
    public final FirstActivity activity;

    public SettingsClickListener(FirstActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int ii) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The screen shown depends on the package name in this package: URI, which is a fixed
        // string.
        Uri uri = Uri.fromParts("package", "com.prirorel.videodownloader", null);
        intent.setData(uri);
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
