/*
 * Shows the fragment's download dialog on click, getting the dialog from the fragment each time.
 */
package app.ui.download.listeners;

import android.view.View;

/**
 * Hiện dialog download
 */
public final class ShowDialogClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;

    public ShowDialogClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getDownloadDialog().show();
    }

}
