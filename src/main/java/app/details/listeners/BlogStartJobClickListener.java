/*
 * Turns a click into a launch of OpenSelectedMediaCoroutine in the activity's lifecycle scope, so
 * the job ends with the activity's lifecycle. The lambda only passes launch's continuation on to
 * execute.
 */
package app.details.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts OpenSelectedMediaCoroutine on the activity's lifecycle scope.
 */
public final class BlogStartJobClickListener implements View.OnClickListener {

    /**
     * Each click starts a new, separate job, so taps that come quickly one after another can start
     * several.
     */
    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        // The activity goes both to the scope and to the job.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new OpenSelectedMediaCoroutine(activity).execute(continuation));
    }

    public BlogStartJobClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
