/*
 * Concrete binding for the scrolling ad layout. VIEW_IDS maps fifteen layout ids to slots 1 to 15,
 * and mapBindings fills an array from the view tree in which slot 0 is the root LinearLayout. The
 * private constructor casts each slot and passes the views to AdScrollBaseBinding. It then tags
 * the root view with this binding, sets one pending flag and calls requestRebind().
 * executeBindings() only clears that flag, so hasPendingBindings() is true until it runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.gms.ads.AdView;
import com.prirorel.videodownloader.R;

public class AdScrollBinding extends AdScrollBaseBinding {
    /**
     * Maps each layout id to a slot index that the private constructor reads from the bindings
     * array, so the two must change together.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.img_camera, 1);
        VIEW_IDS.put(R.id.scrollview, 2);
        VIEW_IDS.put(R.id.fl_parent, 3);
        VIEW_IDS.put(R.id.et_shortcode, 4);
        VIEW_IDS.put(R.id.img_clear, 5);
        VIEW_IDS.put(R.id.btn_paste, 6);
        VIEW_IDS.put(R.id.btn_download, 7);
        VIEW_IDS.put(R.id.container, 8);
        VIEW_IDS.put(R.id.picture, 9);
        VIEW_IDS.put(R.id.progressbar, 10);
        VIEW_IDS.put(R.id.avatar, 11);
        VIEW_IDS.put(R.id.username, 12);
        VIEW_IDS.put(R.id.tv_caption, 13);
        VIEW_IDS.put(R.id.adcard, 14);
        VIEW_IDS.put(R.id.adView, 15);
    }

    public AdScrollBinding(DataBindingComponent bindingComponent, View view) {
        // The 16 is the fifteen mapped slots plus slot 0 for the root. Adding an id needs a higher
        // count here.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, VIEW_IDS));
    }

    private AdScrollBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AdView) bindings[15], (CardView) bindings[14], (ImageView) bindings[11], (TextView) bindings[7], (TextView) bindings[6], (CardView) bindings[8], (EditText) bindings[4], (FrameLayout) bindings[3], (ImageView) bindings[1], (ImageView) bindings[5], (ImageView) bindings[9], (CircleProgressView) bindings[10], (ScrollView) bindings[2], (TextView) bindings[13], (TextView) bindings[12]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // One pending bit drives the initial bind through requestRebind().
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is updated here. Clearing the flags is the whole bind, and it ends the
            // pending state.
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
