/*
 * Click handler that opens the in-app web screen on the Instagram login page, then dismisses the
 * fragment's first login dialog.
 */
package app.home.download;

import android.content.Intent;
import android.view.View;

import com.prirorel.videodownloader.modules.web.WebActivity;

public final class InstagramLoginDialogClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public InstagramLoginDialogClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        // loginRequestCode is the same code the second-dialog login button uses, so both paths
        // report back as one kind of result.
        newShortCodeFragment.startActivityForResult(new Intent(newShortCodeFragment.requireContext(), WebActivity.class).putExtra("url", "https://www.instagram.com/accounts/login"), newShortCodeFragment.loginRequestCode);
        // The dialog is closed only after the web screen start has been requested.
        newShortCodeFragment.getLoginDialog().dismiss();
    }
}
