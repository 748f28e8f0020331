/*
 * Makes a view click act like the system back action by calling onBackPressed on the blog detail
 * activity given to the constructor.
 */
package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

public final class BlogBackClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        activity.onBackPressed();
    }

    public BlogBackClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
