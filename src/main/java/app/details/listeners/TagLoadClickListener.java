/*
 * Turns a click into a launch of TagOpenDialogJob in the activity's lifecycle scope, handing
 * launch's continuation to its run method; the job is cancelled with the activity's lifecycle.
 */
package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts TagOpenDialogJob, but only once a tag result is present.
 */
public final class TagLoadClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        // With a null tagResult the click does nothing and gives no feedback, so no job starts
        // before a result is stored.
        if (activity.tagResult != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TagOpenDialogJob(activity).run(continuation));
        }
    }

    public TagLoadClickListener(@NonNull TagDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
