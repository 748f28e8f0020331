/*
 * Click handler that closes the fragment's second login dialog, fetched through
 * getSecondLoginDialog when clicked rather than stored, so it always targets the fragment's
 * current one.
 */
package app.home.download;

import android.view.View;

public final class DismissSecondDialogClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public DismissSecondDialogClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        newShortCodeFragment.getSecondLoginDialog().dismiss();
    }
}
