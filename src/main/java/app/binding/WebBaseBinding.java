/*
 * Abstract data-binding base that keeps a FrameLayout, a ProgressBar and a WebView in public final
 * fields, set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebBaseBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final ProgressBar progressBar;
    public final WebView webView;

    public WebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flBack, ImageView imgBack, ProgressBar progress, TextView tvTitle, WebView webview) {
        super(_bindingComponent, _root, _localFieldCount);
        // imgBack and tvTitle are accepted but not stored, so code holding this type cannot reach
        // them through it.
        this.frameLayout = flBack;
        this.progressBar = progress;
        this.webView = webview;
    }
}
