/*
 * Runs TagInitJob only once storage access is held, with the same version rules as
 * BlogStoragePermissionClickListener: read access only from Q, read and write from M up to Q, and
 * no check below M. Missing access sends a request with the activity's permissionRequestCode. When
 * access is held, the job starts in the activity's lifecycle scope, but only if tagResult is set.
 */
package app.details.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.TagDetailsActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TagStoragePermissionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        int sdkInt = Build.VERSION.SDK_INT;
        // Starting at true lets devices below M, which have no runtime checks, skip the request.
        boolean granted = true;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            granted = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            int readPermission = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            granted = readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            int requestCode = activity.permissionRequestCode;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                // The code comes back with the permission result, so the activity can match the
                // result to this request.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            }
        } else if (activity.tagResult != null) {
            // Reached only when access is held and tagResult is non-null; with a null tagResult
            // the click does nothing.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TagInitJob(activity).run(continuation));
        }
    }

    public TagStoragePermissionClickListener(@NonNull TagDetailsActivity activity) {
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
