/*
 * Opens VideoActivity from a media item fragment through the fragment's context, passing the
 * model's video and thumbnail URLs as the "url" and "thumbnailUrl" extras.
 */
package app.details.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.modules.details.VideoActivity;

public final class MediaVideoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        MediaItemFragment fragment = this.fragment;
        MediaModel model = this.model;
        // With a null model both extras are put as null, so VideoActivity still starts but gets no
        // URLs.
        fragment.context.startActivity(new Intent(fragment.context, VideoActivity.class)
                .putExtra("url", model != null ? model.getVideoUrl() : null)
                .putExtra("thumbnailUrl", model != null ? model.getThumbnailUrl() : null));
    }

    public MediaVideoClickListener(@NonNull MediaItemFragment fragment1, @Nullable MediaModel model1) {
        super();
        this.fragment = fragment1;
        this.model = model1;
    }

    @NonNull
    public final MediaItemFragment fragment;

    @Nullable
    public final MediaModel model;
}
