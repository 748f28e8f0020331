/*
 * Gives the main screen typed access to a content frame and four tab rows. Each LinearLayout row
 * is paired with an ImageView of the same suffix: Home, Mine, Repost and Search. The constructor
 * passes the binding component, root and local field count up to ViewDataBinding, then stores each
 * view handed in by a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the main screen: the content frame and the four tab rows with their icons.
 */
public abstract class NavBaseBinding extends ViewDataBinding {
    public final FrameLayout content;
    public final ImageView imgHome;
    public final ImageView imgMine;
    public final ImageView imgRepost;
    public final ImageView imgSearch;
    public final LinearLayout llHome;
    public final LinearLayout llMine;
    public final LinearLayout llRepost;
    public final LinearLayout llSearch;

    /**
     * All four icons share one type and all four rows share another, so arguments given in the
     * wrong order still compile and bind the wrong tab.
     */
    public NavBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout content, ImageView imgHome, ImageView imgMine, ImageView imgRepost, ImageView imgSearch, LinearLayout llHome, LinearLayout llMine, LinearLayout llRepost, LinearLayout llSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.imgHome = imgHome;
        this.imgMine = imgMine;
        this.imgRepost = imgRepost;
        this.imgSearch = imgSearch;
        this.llHome = llHome;
        this.llMine = llMine;
        this.llRepost = llRepost;
        this.llSearch = llSearch;
    }
}
