/*
 * Click handler that forwards the click to the fragment's performAction; the view argument is
 * ignored, so every view it is set on triggers the same action.
 */
package app.home.download;

import android.view.View;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public FragmentActionClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        newShortCodeFragment.performAction();
    }
}
