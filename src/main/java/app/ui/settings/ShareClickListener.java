/*
 * Opens the system share sheet with a plain-text link to the app's store page.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public ShareClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment owner = fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Context context = owner.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter("https://play.google.com/store/apps/details?id=com.prirorel.videodownloader&hl=en", "text");
        // ACTION_SEND with type text/plain lets any app that accepts shared text take the link
        // from EXTRA_TEXT.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.prirorel.videodownloader&hl=en");
        // createChooser always shows the picker, titled share to, and the activity is started from
        // the fragment's context.
        context.startActivity(Intent.createChooser(intent, "share to"));
    }
}
