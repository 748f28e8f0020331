package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

/**
 * Starts BlogLoadJob for the screen through the same call pattern as the other job listeners.
 */
public final class BlogLoadClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        // The job gets the activity and a null second argument.
        g.c.z.a.A(c.s.n_2.a(activity), null, null, new BlogLoadJob(activity, null), 3, null);
    }

    public BlogLoadClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
