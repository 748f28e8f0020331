/*
 * Click listener that opens this app's store listing and then closes the rating dialog of its
 * MainActivity. Both store addresses are built from getPackageName(), so they always name the
 * installed package.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the market scheme. The same package id is then
            // opened as a web page instead. Any other exception propagates and skips the dismiss
            // below.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        // Runs after either branch, so the dialog closes whether the store app or a browser took
        // the link.
        activity.getRateDialog().dismiss();
    }

    public RateAppClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
