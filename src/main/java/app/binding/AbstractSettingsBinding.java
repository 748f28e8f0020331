/*
 * Holds the settings screen's three row layouts and its version label as final fields, set once by
 * the constructor from views a subclass has already found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractSettingsBinding extends ViewDataBinding {

    public final LinearLayout feedbackLayout;

    public final LinearLayout logoutLayout;

    public final LinearLayout shareLayout;

    public final TextView versionText;

    /**
     * SettingsBinding passes ll_feedback (slot 2) first, then ll_logout (4), ll_share (1) and
     * tv_version (3), to match this parameter order.
     */
    public AbstractSettingsBinding(Object component, View root_, int localFieldCount
            , LinearLayout feedbackLayout, LinearLayout logoutLayout, LinearLayout shareLayout
            , TextView versionText) {
        super(component, root_, localFieldCount);
        this.feedbackLayout = feedbackLayout;
        this.logoutLayout = logoutLayout;
        this.shareLayout = shareLayout;

        this.versionText = versionText;
    }
}
