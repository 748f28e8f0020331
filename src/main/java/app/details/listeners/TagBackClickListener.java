/*
 * Makes a view click act like the system back action by calling onBackPressed on the tag detail
 * activity.
 */
package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

public final class TagBackClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        activity.onBackPressed();
    }

    public TagBackClickListener(@NonNull TagDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
