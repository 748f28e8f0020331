/*
 * Binding built on EmptyBaseBinding for a layout with no mapped ids beyond its root
 * ConstraintLayout. mapBindings fills a single slot, and the constructor tags the root view with
 * this binding, flags one pending change and calls requestRebind(). executeBindings() clears the
 * flag and updates nothing. hasPendingBindings() therefore reports whether executeBindings() has
 * not yet run since construction.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class SingleLayoutBinding extends EmptyBaseBinding {
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public SingleLayoutBinding(DataBindingComponent bindingComponent, View view) {
        // With a null id map only slot 0 is filled, so the count is 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null));
    }

    private SingleLayoutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Marks the binding dirty so requestRebind() requests the first bind.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
