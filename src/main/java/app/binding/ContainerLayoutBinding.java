package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

/**
 * Binding that binds only the ConstraintLayout root of its layout.
 */
public class ContainerLayoutBinding extends ConstraintBaseBinding {
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public ContainerLayoutBinding(c.l.c_2 bindingComponent, View view) {
        // Only slot 0 exists, so no id map is passed.
        this(bindingComponent, view, ViewDataBinding.f(bindingComponent, view, 1, null));
    }

    private ContainerLayoutBinding(c.l.c_2 bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // All bits stay set until the constructor has finished wiring.
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One dirty bit makes h() schedule the first bind.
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
