/*
 * Click listener that moves its MainActivity to tab 2. It calls selectTab(2), then
 * showFragment(2), and sets currentTab to 2 last, so the earlier value is still present while both
 * calls run.
 */
package app.ui;

import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class ModeTwoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.selectTab(2);
        activity.showFragment(2);
        activity.currentTab = 2;
    }

    public ModeTwoClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
