/*
 * Abstract data-binding base holding a banner ad view, an image view and a RecyclerView.
 * Subclasses pass the views they have looked up to the constructor, which stores each one once in
 * a public final field for direct access. The component and count go unchanged to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/**
 * Base binding for a list screen with a banner ad, delete icon and RecyclerView.
 */
public abstract class AdListBaseBinding extends ViewDataBinding {
    public final AdView adView;
    public final ImageView deleteImage;
    public final RecyclerView recyclerView;

    public AdListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView adView, ImageView imgDelete, RecyclerView recyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.deleteImage = imgDelete;
        this.recyclerView = recyclerview;
    }
}
