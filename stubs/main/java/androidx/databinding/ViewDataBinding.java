// Stand-in for the androidx data binding runtime (not served on Maven Central): only the members
// the project's bindings call, under the names they call them by.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Maps the root into slot 0 and each view whose id is in {@code ids} into its slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int count, SparseIntArray ids) {
        Object[] bindings = new Object[count];
        bindings[0] = root;
        if (ids != null) {
            collect(root, ids, bindings);
        }
        return bindings;
    }

    private static void collect(View view, SparseIntArray ids, Object[] bindings) {
        int slot = ids.get(view.getId(), -1);
        if (slot > 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), ids, bindings);
            }
        }
    }

    /** Requests a rebind: pending bindings run at once. */
    protected void requestRebind() {
        // The library instead defers the rebind to the next frame.
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Executes the pending bindings. */
    protected abstract void executeBindings();

    /** Whether bindings are pending. */
    public abstract boolean hasPendingBindings();
}
