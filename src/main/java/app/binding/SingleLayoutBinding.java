package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

/**
 * Binding for a layout whose only bound view is its ConstraintLayout root.
 */
public class SingleLayoutBinding extends EmptyBaseBinding {
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public SingleLayoutBinding(c.l.c_2 bindingComponent, View view) {
        // One slot and no id map, because only the root is bound.
        this(bindingComponent, view, ViewDataBinding.f(bindingComponent, view, 1, null));
    }

    private SingleLayoutBinding(c.l.c_2 bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Marks the binding dirty so h() requests the first bind.
            this.mDirtyFlags = 1;
        }
        h();
    }

    @Override
    public void a() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
