/*
 * Abstract data-binding base that keeps fourteen views in public final fields: an ad view, two
 * card views, a shortcode input with clear, paste and download controls, a camera image, avatar,
 * picture, username and caption views, a parent frame and a circular progress view. A subclass
 * looks the views up in its layout and hands them to the constructor, which copies each into its
 * field once. Nothing in this class changes the fields afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.gms.ads.AdView;

public abstract class AdScrollBaseBinding extends ViewDataBinding {
    public final AdView adView;
    public final CardView adCard;
    public final TextView captionText;
    public final TextView downloadText;
    public final ImageView cameraImage;
    public final CardView adContainer;
    public final EditText shortcodeInput;
    public final FrameLayout parentLayout;
    public final ImageView avatarImage;
    public final ImageView clearImage;
    public final ImageView pictureImage;
    public final CircleProgressView progressView;
    public final TextView pasteText;
    public final TextView usernameText;

    /** The ScrollView parameter is accepted but not stored. */
    public AdScrollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView adView, CardView adcard, final ImageView avatar, final TextView btnDownload, final TextView btnPaste, final CardView container, final EditText etShortcode, final FrameLayout flParent, final ImageView imgCamera, final ImageView imgClear, final ImageView picture, final CircleProgressView progressbar, final ScrollView scrollview, final TextView tvCaption, final TextView username) {
        super(_bindingComponent, _root, _localFieldCount);
        // Arguments arrive in parameter order, not field order. Swapping two arguments of the same
        // type, such as the download and paste TextViews, still compiles but wires the wrong view
        // to each field.
        this.adView = adView;
        this.adCard = adcard;
        this.avatarImage = avatar;
        this.downloadText = btnDownload;
        this.pasteText = btnPaste;
        this.adContainer = container;
        this.shortcodeInput = etShortcode;
        this.parentLayout = flParent;
        this.cameraImage = imgCamera;
        this.clearImage = imgClear;
        this.pictureImage = picture;
        this.progressView = progressbar;
        this.captionText = tvCaption;
        this.usernameText = username;
    }
}
