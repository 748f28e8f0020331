/*
 * Starts the in-app web screen for signing in and closes the login dialog in the same click.
 */
package app.ui.search;

import android.content.Intent;
import android.view.View;

import com.prirorel.videodownloader.modules.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public LoginClickListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchDialogFragment owner = fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The login address goes in the url extra, and the fragment's loginRequestCode tags the
        // request so the fragment can tell this result apart when the web screen returns.
        owner.startActivityForResult(new Intent(owner.requireContext(), WebActivity.class).putExtra("url", "https://www.instagram.com/accounts/login"), owner.loginRequestCode);
        // Dismissed after the launch; this listener does not reopen it.
        owner.getLoginDialog().dismiss();
    }
}
