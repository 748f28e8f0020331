/*
 * Stateless dialog button handler whose single shared instance just dismisses the dialog it is
 * attached to, for any button pressed.
 */
package app.home.download;

import android.content.DialogInterface;

public final class FragmentDismissClickListener implements DialogInterface.OnClickListener {
    public final static FragmentDismissClickListener instance = new FragmentDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
