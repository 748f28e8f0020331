/*
 * Binds the search screen: it finds the root and seven id-tagged views, passes the seven to
 * AbstractSearchBinding, and keeps one dirty flag. There are no variables to bind, so a rebind
 * only clears the flag. requestRebind in the constructor schedules that first pass, and
 * hasPendingBindings reports true until it runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.prirorel.videodownloader.R;

public class SearchBinding extends AbstractSearchBinding {
    /**
     * These slot numbers decide which array element each view lands in. The constructor's casts
     * read the same numbers, so changing only one side sends the wrong view to a field or makes
     * the cast fail.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        VIEW_INDEXES.put(R.id.adView, 1);
        VIEW_INDEXES.put(R.id.fl_parent, 2);
        VIEW_INDEXES.put(R.id.et_search, 3);
        VIEW_INDEXES.put(R.id.img_clear, 4);
        VIEW_INDEXES.put(R.id.btn_search, 5);
        VIEW_INDEXES.put(R.id.rv, 6);
        VIEW_INDEXES.put(R.id.progress_bottom, 7);
    }

    /**
     * The constructor overwrites -1 with 1 before anything else reads it.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public SearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven mapped ids at 1 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, VIEW_INDEXES));
    }

    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AdView) bindings[1], (TextView) bindings[5], (EditText) bindings[3], (FrameLayout) bindings[2], (ImageView) bindings[4], (ProgressBar) bindings[7], (RecyclerView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Set under the lock because executeBindings() and hasPendingBindings() read and write the same flags under it.
            this.dirtyFlags = 1L;
        }
        // Asks for the first bind pass; executeBindings then resets the flag to 0.
        requestRebind();
    }

    @Override
    public void executeBindings() {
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
