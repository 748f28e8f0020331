/*
 * Click listener that moves its MainActivity to tab 3. selectTab(3) runs first, then
 * showFragment(3), and only then is currentTab set to 3, so both calls run while currentTab holds
 * the old value.
 */
package app.ui;

import android.view.View;

import com.prirorel.videodownloader.MainActivity;

public final class ModeThreeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.selectTab(3);
        activity.showFragment(3);
        activity.currentTab = 3;
    }

    public ModeThreeClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
