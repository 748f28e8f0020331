/*
 * Binding for a layout whose only referenced view is its root ConstraintLayout. mapBindings is
 * called with one slot and no id map, so bindings[0] is the root. The constructor tags the root
 * view with this binding, sets a single pending flag and calls requestRebind(). executeBindings()
 * only clears the flag, after which hasPendingBindings() returns false.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class ContainerLayoutBinding extends ConstraintBaseBinding {
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public ContainerLayoutBinding(DataBindingComponent bindingComponent, View view) {
        // A count of 1 covers slot 0, the root, and nothing else.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null));
    }

    private ContainerLayoutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One dirty bit makes requestRebind() schedule the first bind.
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
