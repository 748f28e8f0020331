/*
 * Click handler that opens the in-app web screen on the Instagram login page, then dismisses the
 * fragment's second login dialog.
 */
package app.home.download;

import android.content.Intent;
import android.view.View;

import com.prirorel.videodownloader.modules.web.WebActivity;

public final class InstagramLoginClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public InstagramLoginClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        // The request is made with the fragment's loginRequestCode, so the fragment's result
        // callback can tell this result apart from other requests.
        newShortCodeFragment.startActivityForResult(new Intent(newShortCodeFragment.requireContext(), WebActivity.class).putExtra("url", "https://www.instagram.com/accounts/login"), newShortCodeFragment.loginRequestCode);
        newShortCodeFragment.getSecondLoginDialog().dismiss();
    }
}
