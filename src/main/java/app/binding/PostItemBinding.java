/*
 * Maps the same thirteen ids to the same slots as PostDetailBinding, but passes the views to
 * BlogDetailsBinding instead. mapBindings fills a 14-slot array whose slot 0 is the root
 * LinearLayout. The private constructor casts slots 1 to 13 into the parent's parameter order,
 * tags the root view with this binding, sets one pending flag and calls requestRebind().
 * executeBindings() clears the flag without touching any view, so hasPendingBindings() turns false
 * once it has run.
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

public class PostItemBinding extends BlogDetailsBinding {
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

    public PostItemBinding(DataBindingComponent bindingComponent, View view) {
        // 14 is the thirteen mapped ids plus the root at index 0. An added id needs both a
        // VIEW_IDS entry and a higher count.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, VIEW_IDS));
    }

    private PostItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The ExpandableTextView comes from slot 13 (tv_title) and the CircleProgressView from
        // slot 10 (progress_bar). If the layout holds another view type at either id, the cast
        // throws ClassCastException.
        super(bindingComponent, view, 0, (ImageView) bindings[11], (Banner) bindings[8], (ImageView) bindings[2], (FrameLayout) bindings[6], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[4], (ImageView) bindings[7], (CircleProgressView) bindings[10], (ExpandableTextView) bindings[13], (TextView) bindings[12]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One dirty bit forces the first rebind, which requestRebind() then requests.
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
