/*
 * Binds a post layout holding a banner, a picture, play and action images, a circular progress
 * view, an avatar, a username and expandable title text. VIEW_IDS gives thirteen ids the slots 1
 * to 13. mapBindings fills a 14-slot array with the root LinearLayout at slot 0, and the private
 * constructor casts each slot and passes thirteen views to TagDetailsBinding. It then tags the
 * root view with this binding, leaves one pending flag and calls requestRebind().
 * executeBindings() only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.prirorel.videodownloader.R;
import com.youth.banner.Banner;

public class PostDetailBinding extends TagDetailsBinding {
    /**
     * This id-to-slot map is shared by every instance. It is filled once in the static block,
     * before any constructor can read it.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.img_back, 1);
        VIEW_IDS.put(R.id.btn_download, 2);
        VIEW_IDS.put(R.id.img_caption, 3);
        VIEW_IDS.put(R.id.img_wall, 4);
        VIEW_IDS.put(R.id.img_repost, 5);
        VIEW_IDS.put(R.id.container, 6);
        VIEW_IDS.put(R.id.picture, 7);
        VIEW_IDS.put(R.id.banner, 8);
        VIEW_IDS.put(R.id.img_play, 9);
        VIEW_IDS.put(R.id.progress_bar, 10);
        VIEW_IDS.put(R.id.avatar, 11);
        VIEW_IDS.put(R.id.username, 12);
        VIEW_IDS.put(R.id.tv_title, 13);
    }

    public PostDetailBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, VIEW_IDS));
    }

    private PostDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the parent's parameter order: slot 11 (avatar) first, slot 8 (banner)
        // second and slot 12 (username) last. Reordering VIEW_IDS without changing these indices
        // would hand the wrong views to the parent.
        super(bindingComponent, view, 0, (ImageView) bindings[11], (Banner) bindings[8], (ImageView) bindings[2], (FrameLayout) bindings[6], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[4], (ImageView) bindings[7], (CircleProgressView) bindings[10], (ExpandableTextView) bindings[13], (TextView) bindings[12]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // A single pending bit drives the first bind through requestRebind().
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
