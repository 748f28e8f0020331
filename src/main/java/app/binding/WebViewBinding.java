/*
 * Binding for a layout with a FrameLayout, an ImageView, a title TextView, a WebView and a
 * ProgressBar under a root LinearLayout. VIEW_IDS assigns slots 1 to 5, and mapBindings fills a
 * 6-slot array with the root at slot 0. The private constructor casts the slots into
 * WebBaseBinding's parameter order. It then tags the root view, sets one pending flag and calls
 * requestRebind(). executeBindings() only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

public class WebViewBinding extends WebBaseBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.fl_back, 1);
        VIEW_IDS.put(R.id.img_back, 2);
        VIEW_IDS.put(R.id.tv_title, 3);
        VIEW_IDS.put(R.id.webview, 4);
        VIEW_IDS.put(R.id.progress, 5);
    }

    public WebViewBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, VIEW_IDS));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 5 (progress) is passed before slot 3 (tv_title) to match the parent's parameters.
        // Slots 2 and 3 are cast here, but the parent keeps neither.
        super(bindingComponent, view, 0, (FrameLayout) bindings[1], (ImageView) bindings[2], (ProgressBar) bindings[5], (TextView) bindings[3], (WebView) bindings[4]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The initial dirty bit makes requestRebind() request the first bind.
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
