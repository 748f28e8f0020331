/*
 * Click handler that empties the fragment's shortcode input by setting its text to an empty
 * string, reading the binding at click time and casting it to AdScrollBaseBinding.
 */
package app.home.download;

import android.view.View;

import app.binding.AdScrollBaseBinding;

public final class ClearTextClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public ClearTextClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        ((AdScrollBaseBinding) newShortCodeFragment.getBinding()).shortcodeInput.setText("");
    }
}
