/*
 * Click listener that sends its MainActivity to tab 0. It first calls selectTab(0), then
 * showFragment(0), and only afterwards writes 0 to currentTab, so both calls still see the
 * previous tab number there.
 */
package app.ui;

import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class ModeZeroClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.selectTab(0);
        activity.showFragment(0);
        activity.currentTab = 0;
    }

    public ModeZeroClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
