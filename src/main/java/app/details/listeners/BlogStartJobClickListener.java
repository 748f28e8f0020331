package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

/**
 * Starts BlogStartJob for the screen through the same call pattern the other job listeners use.
 */
public final class BlogStartJobClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        // The activity goes both to the call and to the job; the job is built with a null second
        // argument.
        g.c.z.a.A(c.s.n_2.a(activity), null, null, new BlogStartJob(activity, null), 3, null);
    }

    public BlogStartJobClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
