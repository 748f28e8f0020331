/*
 * Click handler that launches the installed Instagram app through the package manager's launch
 * intent for its package.
 */
package app.home.download;

import android.content.Intent;
import android.view.View;

public final class OpenInstagramClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public OpenInstagramClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        Intent launchIntentForPackage = newShortCodeFragment.requireActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry, and then the click does nothing.
        if (launchIntentForPackage != null) {
            newShortCodeFragment.startActivity(launchIntentForPackage);
        }
    }
}
