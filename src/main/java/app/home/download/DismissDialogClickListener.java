/*
 * Click handler that closes the fragment's login dialog, fetched through getLoginDialog at click
 * time, so it acts on whichever dialog the fragment holds then.
 */
package app.home.download;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public DismissDialogClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        newShortCodeFragment.getLoginDialog().dismiss();
    }
}
