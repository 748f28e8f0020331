/*
 * Click handler that closes the video screen by calling finish on the VideoActivity passed to its
 * constructor; the clicked view is not used.
 */
package app.details.listeners;

import android.view.View;

import com.prirorel.videodownloader.modules.details.VideoActivity;

public final class VideoCloseClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public VideoCloseClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoActivity videoActivity = this.activity;
        videoActivity.finish();
    }
}
