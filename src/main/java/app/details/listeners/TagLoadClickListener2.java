package app.details.listeners;

import android.view.View;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

/**
 * Runs TagPlayJob on a coroutine scope tied to the activity, so the job is cancelled with the
 * activity instead of outliving it.
 */
public final class TagLoadClickListener2 implements View.OnClickListener {
    public final TagDetailsActivity activity;

    public TagLoadClickListener2(TagDetailsActivity tagDetailsActivity) {
        this.activity = tagDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        TagDetailsActivity tagDetailsActivity = this.activity;
        // Clicks that come before postData is set do nothing, so no job starts without data.
        if (tagDetailsActivity.postData != null) {
            // Start the job in a coroutine scope bound to the activity
            g.c.z.a.A(c.s.n_2.a(tagDetailsActivity), null, null, new TagPlayJob(tagDetailsActivity, null), 3, null);
        }
    }
}
