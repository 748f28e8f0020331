package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.prirorel.videodownloader.R;

/**
 * Binding for a layout holding one start button inside a LinearLayout root.
 */
public class StartButtonBinding extends ButtonBaseBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.btn_start, 1);
    }

    public StartButtonBinding(c.l.c_2 bindingComponent, View view) {
        // Two slots: root at 0 and btn_start at 1.
        this(bindingComponent, view, ViewDataBinding.f(bindingComponent, view, 2, VIEW_IDS));
    }

    private StartButtonBinding(c.l.c_2 bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (Button) bindings[1]);
        // All bits are set until construction completes.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets the view be mapped back to this binding later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Leaves one pending change so h() schedules the initial bind.
            this.mDirtyFlags = 1;
        }
        h();
    }

    @Override
    public void a() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
