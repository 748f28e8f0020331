/*
 * Opens VideoActivity for the tag detail activity's post, passing its video and thumbnail URLs as
 * the "url" and "thumbnailUrl" extras; posts whose type is not 2 are ignored.
 */
package app.details.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;
import com.prirorel.videodownloader.modules.details.VideoActivity;

public final class TagVideoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        // Only video posts can be played
        if (activity.mediaInfo.getMediaType() == 2) {
            // These keys are the same ones BlogOpenVideoClickListener and MediaVideoClickListener
            // send, so all three launches supply the same two extras.
            activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("url", activity.mediaInfo.getVideoUrl())
                    .putExtra("thumbnailUrl", activity.mediaInfo.getThumbnailUrl()));
        }
    }

    public TagVideoClickListener(@NonNull TagDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
