/*
 * Turns a click into a coroutine launch. The lambda takes the scope and continuation that launch
 * supplies and hands the continuation to OpenRecordCoroutine.execute. The job runs in the
 * activity's lifecycle scope, so it is cancelled when the activity is destroyed.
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
 * Starts OpenRecordCoroutine on the activity's lifecycle scope.
 */
public final class BlogLoadClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        // EmptyCoroutineContext adds nothing, so the job uses the lifecycle scope's own
        // dispatcher, and DEFAULT schedules it at once.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new OpenRecordCoroutine(activity).execute(continuation));
    }

    public BlogLoadClickListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
