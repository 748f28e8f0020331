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

/**
 * Several fields are assigned from differently named parameters, e.g. avatar goes to imageCamera
 * and btnPaste to titleText.
 */
public abstract class AdScrollBaseBinding extends ViewDataBinding {
    public final AdView adView;
    public final CardView adCard;
    public final TextView captionText;
    public final TextView clearText;
    public final ImageView clearImage;
    public final CardView adContainer;
    public final EditText shortcodeInput;
    public final FrameLayout parentLayout;
    public final ImageView imageCamera;
    public final ImageView pasteImage;
    public final ImageView pictureImage;
    public final CircleProgressView progressView;
    public final TextView titleText;
    public final TextView usernameText;

    /**
     * The ScrollView parameter is accepted but not stored; edit the assignments below, not the
     * names, to change the mapping.
     */
    public AdScrollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView adView, CardView adcard, final ImageView avatar, final TextView btnDownload, final TextView btnPaste, final CardView container, final EditText etShortcode, final FrameLayout flParent, final ImageView imgChanel, final ImageView imgClear, final ImageView picture, final CircleProgressView progressbar, final ScrollView scrollview, final TextView tvCaption, final TextView username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.adCard = adcard;
        // The parameter-to-field pairing is crossed here and for the next few fields; it is kept
        // exactly as written.
        this.imageCamera = avatar;
        this.clearText = btnDownload;
        this.titleText = btnPaste;
        this.adContainer = container;
        this.shortcodeInput = etShortcode;
        this.parentLayout = flParent;
        this.clearImage = imgChanel;
        this.pasteImage = imgClear;
        this.pictureImage = picture;
        this.progressView = progressbar;
        this.captionText = tvCaption;
        this.usernameText = username;
    }
}
