/*
 * Empties the search fragment's input field when the clear view is clicked.
 */
package app.ui.search;

import android.view.View;

import app.binding.AbstractSearchBinding;
import app.ui.base.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClearSearchListener implements View.OnClickListener {
    public final SearchDialogFragment fragment;

    public ClearSearchListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment<AbstractSearchBinding> owner = fragment;
        // Throws at once if no fragment was supplied, before its binding is read.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ((AbstractSearchBinding) owner.getBinding()).searchInput.setText("");
    }
}
