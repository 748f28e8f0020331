/*
 * Runs DownloadMediaCoroutine only once storage access is held. From Android Q only read access is
 * checked and requested, from M up to Q both read and write, and below M there is no check. When
 * access is missing, the request goes out with the activity's permissionRequestCode; otherwise the
 * download job starts in the activity's lifecycle scope.
 */
package app.details.listeners;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BlogStoragePermissionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        int sdkInt = Build.VERSION.SDK_INT;
        // Starts as true so that below M, which has no runtime permission checks, the click goes
        // straight to the download.
        boolean granted = true;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            granted = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            int readPermission = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            granted = readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // The same code comes back with the permission result, so the activity can tell which
            // request it answers.
            int requestCode = activity.permissionRequestCode;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
            } else {
                // Only M up to P reach this branch, since below M granted stayed true; both
                // permissions are requested there.
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            }
        } else {
            // Runs DownloadMediaCoroutine only when access is already held; after a request the user must tap
            // again.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DownloadMediaCoroutine(activity).execute(continuation));
        }
    }

    public BlogStoragePermissionClickListener(@NonNull BlogDetailsActivity blogDetailsActivity) {
        super();
        this.activity = blogDetailsActivity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
