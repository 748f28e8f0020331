/*
 * Binding for a layout with one Button under a root LinearLayout. VIEW_IDS places btn_start at
 * slot 1, and mapBindings fills a 2-slot array with the root at slot 0. The private constructor
 * hands the button to ButtonBaseBinding, keeps the root, tags the root view with this binding and
 * calls requestRebind() with one pending flag set. executeBindings() only clears that flag, and
 * hasPendingBindings() is true until it does.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class StartButtonBinding extends ButtonBaseBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.btn_start, 1);
    }

    public StartButtonBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots: the root at 0 and the start button at 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, VIEW_IDS));
    }

    private StartButtonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Button) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Leaves one pending change so requestRebind() schedules the initial bind.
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
