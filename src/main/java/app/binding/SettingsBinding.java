/*
 * Binds the settings screen: it finds the root and four id-tagged views and passes the four to
 * AbstractSettingsBinding in its parameter order. It tracks one dirty flag under the same lock:
 * the constructor sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class SettingsBinding extends AbstractSettingsBinding {
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.ll_share, 1);
        VIEW_INDEXES.put(R.id.ll_feedback, 2);
        VIEW_INDEXES.put(R.id.tv_version, 3);
        VIEW_INDEXES.put(R.id.ll_logout, 4);
    }
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, VIEW_INDEXES));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The table's slot order differs from the parameter order, so these indexes, not the
        // table's order, decide which view becomes which field.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (LinearLayout) bindings[4], (LinearLayout) bindings[1], (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The constructor starts in the changed state; only executeBindings() clears it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

}
