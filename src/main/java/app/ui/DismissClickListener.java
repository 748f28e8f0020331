/*
 * Click listener tied to one MainActivity. Every click dismisses the dialog returned by that
 * activity's getRateDialog().
 */
package app.ui;

import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.getRateDialog().dismiss();
    }

    public DismissClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
