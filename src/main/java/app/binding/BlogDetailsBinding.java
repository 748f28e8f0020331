/*
 * Gives the blog details screen typed access to its views through final fields, so screen code
 * uses them without looking them up. A concrete subclass finds each view and passes it to the
 * constructor, which first hands the binding component, root and local field count to
 * ViewDataBinding. Two names change on the way in: the banner parameter is stored as viewPager,
 * and progressBar is stored as progressView.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.youth.banner.Banner;

/**
 * Base binding of the blog details screen; the album pager is the Banner and the progress ring is
 * progressView.
 */
public abstract class BlogDetailsBinding extends ViewDataBinding {
    public final ImageView avatar;
    /**
     * Declared as a raw Banner. showPost casts it to a Banner of MediaModel with MediaPagerAdapter
     * before it sets an album adapter.
     */
    public final Banner viewPager;
    public final ImageView btnDownload;
    public final FrameLayout container;
    public final ImageView imgBack;
    public final ImageView imgCaption;
    public final ImageView imgPlay;
    public final ImageView imgRepost;
    public final ImageView imgWall;
    public final ImageView picture;
    public final CircleProgressView progressView;
    public final ExpandableTextView tvTitle;
    public final TextView username;

    /**
     * The view parameters follow the field order. Several neighbours share the ImageView type, so
     * swapping two arguments would still compile and bind the wrong view.
     */
    public BlogDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatar, Banner banner, ImageView btnDownload, FrameLayout container, ImageView imgBack, ImageView imgCaption, ImageView imgPlay, ImageView imgRepost, ImageView imgWall, ImageView picture, CircleProgressView progressBar, ExpandableTextView tvTitle, TextView username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.viewPager = banner;
        this.btnDownload = btnDownload;
        this.container = container;
        this.imgBack = imgBack;
        this.imgCaption = imgCaption;
        this.imgPlay = imgPlay;
        this.imgRepost = imgRepost;
        this.imgWall = imgWall;
        this.picture = picture;
        this.progressView = progressBar;
        this.tvTitle = tvTitle;
        this.username = username;
    }
}
