/*
 * Closes the search fragment's login dialog on click and does nothing else.
 */
package app.ui.search;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public DismissDialogListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SearchDialogFragment owner = fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.getLoginDialog().dismiss();
    }
}
