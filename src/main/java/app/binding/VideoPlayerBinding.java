/*
 * Binding for a layout with an ImageView and a StandardGSYVideoPlayer under a root LinearLayout.
 * VIEW_IDS puts img_back at slot 1 and player at slot 2, and mapBindings fills a 3-slot array with
 * the root at slot 0. The private constructor passes slots 1 and 2 to VideoBaseBinding. It then
 * tags the root view, sets one pending flag and calls requestRebind(). executeBindings() only
 * clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayerBinding extends VideoBaseBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.img_back, 1);
        VIEW_IDS.put(R.id.player, 2);
    }

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, VIEW_IDS));
    }

    private VideoPlayerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 must hold a StandardGSYVideoPlayer. Any other view type at R.id.player makes this
        // cast throw.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (StandardGSYVideoPlayer) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Leaves one dirty bit so requestRebind() schedules the first bind.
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
