/*
 * Binds a layout that holds a delete image, an ad view and a list, and tracks only whether a
 * rebind is pending. The constructor maps views by id into an array, passes three of them to the
 * base binding, marks itself dirty and asks for a rebind. executeBindings later clears the flag,
 * and that flag is all hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.prirorel.videodownloader.R;

public class DownloadListBinding extends AdListBaseBinding {
    /**
     * Maps view ids to slots in the array that mapBindings returns; slot 0 is reserved for the
     * root view.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.img_delete, 1);
        VIEW_INDEXES.put(R.id.adView, 2);
        VIEW_INDEXES.put(R.id.rv, 3);
    }

    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public DownloadListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the root plus the three ids in VIEW_INDEXES.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, VIEW_INDEXES));
    }

    private DownloadListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AdView) bindings[2], (ImageView) bindings[1], (RecyclerView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can find
        // it later.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Marks the binding as changed before requestRebind() runs in the constructor.
            this.dirtyFlags = 1L;
        }
        // Schedules executePendingBindings for a later frame instead of running the bindings
        // inside the constructor.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clearing to zero makes hasPendingBindings() report nothing pending.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

}
