/*
 * Closes the fragment's download dialog when the cancel view is clicked; the dialog is fetched
 * from the fragment on each click.
 */
package app.ui.download.listeners;

import android.view.View;

/**
 * Hủy bỏ dialog download
 */
public final class CancelClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;

    public CancelClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getDownloadDialog().dismiss();
    }
}
