package app.home.download;

import android.view.View;

import app.binding.AdScrollBaseBinding;

/**
 * Posts the clipboard paste to the pasteText view's queue, so it runs after the current event
 * rather than during the click.
 */
public final class FragmentPostClickListener implements View.OnClickListener {
    public final NewShortCodeFragment fragment;

    public FragmentPostClickListener(NewShortCodeFragment newShortCodeFragment) {
        this.fragment = newShortCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        NewShortCodeFragment newShortCodeFragment = this.fragment;
        ((AdScrollBaseBinding) newShortCodeFragment.getBinding()).pasteText.post(new PasteClipboardRunnable(newShortCodeFragment));
    }
}
