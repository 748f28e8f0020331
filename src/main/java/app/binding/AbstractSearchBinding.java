/*
 * Holds the search screen's views as final fields, so a subclass only has to find the views and
 * pass them up. SearchBinding finds each view through its id table and hands them to this
 * constructor. The constructor passes the binding bookkeeping to ViewDataBinding and stores the
 * views as given.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

public abstract class AbstractSearchBinding extends ViewDataBinding {

    public final AdView adView;
    public final TextView searchButton;
    public final EditText searchInput;

    public final FrameLayout parentLayout;

    public final ImageView clearImage;
    public final ProgressBar bottomProgress;

    public final RecyclerView recyclerView;

    /**
     * Arguments are matched by position, so a subclass must pass views in this order; for example,
     * SearchBinding passes bindings[5], the view mapped from btn_search, as searchButton.
     */
    public AbstractSearchBinding(Object component, View root_, int localFieldCount
            , AdView adView, TextView searchButton, EditText searchInput
            , FrameLayout parentLayout, ImageView clearImage, ProgressBar bottomProgress
            , RecyclerView recyclerView) {
        super(component, root_, localFieldCount);
        this.adView = adView;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.parentLayout = parentLayout;
        this.clearImage = clearImage;
        this.bottomProgress = bottomProgress;
        this.recyclerView = recyclerView;
    }
}
