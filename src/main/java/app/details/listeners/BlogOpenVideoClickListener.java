/*
 * Opens VideoActivity for the blog detail activity's post, passing its video and thumbnail URLs as
 * the "url" and "thumbnailUrl" extras; clicks on posts of any type other than 2 do nothing.
 */
package app.details.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;
import com.prirorel.videodownloader.modules.details.VideoActivity;

public final class BlogOpenVideoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        // Only video posts can be played
        if (activity.mediaInfo.getMediaType() == 2) {
            // VideoActivity reads these exact extra keys, and MediaVideoClickListener sends the
            // same two.
            activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("url", activity.mediaInfo.getVideoUrl())
                    .putExtra("thumbnailUrl", activity.mediaInfo.getThumbnailUrl()));
        }
    }

    public BlogOpenVideoClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
