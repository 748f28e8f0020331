/*
 * Abstract data-binding base holding an ImageView and a StandardGSYVideoPlayer view from the
 * GSYVideoPlayer library. The constructor stores both in public final fields and forwards the
 * remaining arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class VideoBaseBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final StandardGSYVideoPlayer videoPlayer;

    public VideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBack, StandardGSYVideoPlayer player) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imgBack;
        this.videoPlayer = player;
    }
}
