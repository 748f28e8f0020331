/*
 * Closes the web screen when its close view is clicked.
 */
package app.ui.web;

import android.view.View;

import com.prirorel.videodownloader.modules.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebCloseListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity owner = activity;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // finish ends the activity and returns to whatever started it, such as the search dialog's
        // login flow.
        owner.finish();
    }
}
