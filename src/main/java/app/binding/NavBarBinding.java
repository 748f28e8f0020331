/*
 * Binding for a navigation layout with a content FrameLayout and four LinearLayout and ImageView
 * pairs named home, search, repost and mine. VIEW_IDS assigns slots 1 to 9. mapBindings fills a
 * 10-slot array whose slot 0 is the root LinearLayout, and the private constructor casts the slots
 * and passes them to NavBaseBinding. After tagging the root view, it sets one pending flag and
 * calls requestRebind(). executeBindings() just clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class NavBarBinding extends NavBaseBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.content, 1);
        VIEW_IDS.put(R.id.ll_home, 2);
        VIEW_IDS.put(R.id.img_home, 3);
        VIEW_IDS.put(R.id.ll_search, 4);
        VIEW_IDS.put(R.id.img_search, 5);
        VIEW_IDS.put(R.id.ll_repost, 6);
        VIEW_IDS.put(R.id.img_repost, 7);
        VIEW_IDS.put(R.id.ll_mine, 8);
        VIEW_IDS.put(R.id.img_mine, 9);
    }

    public NavBarBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots: the nine mapped ids plus the root at index 0.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, VIEW_IDS));
    }

    private NavBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in slot order. For example, slot 3
        // (img_home) goes second and slot 2 (ll_home) goes sixth, so keep this list and VIEW_IDS
        // in step when editing either.
        super(bindingComponent, view, 0, (FrameLayout) bindings[1], (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[7], (ImageView) bindings[5], (LinearLayout) bindings[2], (LinearLayout) bindings[8], (LinearLayout) bindings[6], (LinearLayout) bindings[4]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One pending bit makes requestRebind() trigger the initial bind.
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
