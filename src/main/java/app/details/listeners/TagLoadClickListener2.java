package app.details.listeners;

import android.view.View;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        // Clicks that come before tagResult is set do nothing, so no job starts without data.
        if (tagDetailsActivity.tagResult != null) {
            // Start the job in a coroutine scope bound to the activity
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(tagDetailsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TagPlayJob(tagDetailsActivity).run(continuation));
        }
    }
}
