/*
 * Click listener that switches its MainActivity to tab 1. It calls selectTab(1) and then
 * showFragment(1), and only afterwards stores 1 in currentTab, so the field still holds the
 * previous tab during both calls.
 */
package app.ui;

import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class ModeOneClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.selectTab(1);
        activity.showFragment(1);
        activity.currentTab = 1;
    }

    public ModeOneClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
