package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

/**
 * Starts TagLoadJob, but only once a tag result is present.
 */
public final class TagLoadClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        // With no tagResult yet the tap is ignored.
        if (activity.tagResult != null) {
            g.c.z.a.A(c.s.n_2.a(activity), null, null, new TagLoadJob(activity, null), 3, null);
        }
    }

    public TagLoadClickListener(@NonNull TagDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
