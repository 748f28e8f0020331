/*
 * Gates the first screen on storage permission: a click either requests the missing permissions
 * or, once they are granted, marks first login as done and moves on to MainActivity. Both the
 * persisted flag and the in-memory BaseApplication flag are cleared, so the current process and
 * later launches agree. The permission result itself is delivered to the activity under its
 * request code, not to this listener.
 */
package app.ui.login.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.prirorel.videodownloader.BaseApplication;
import com.prirorel.videodownloader.MainActivity;
import com.prirorel.videodownloader.modules.login.FirstActivity;

import app.data.prefs.Prefs;

/**
 * Nếu không có quyền thì yêu cầu quyền cho app
 * Nếu đã có quyền thì lưu lại trạng thái đã login và mở MainActivity
 */
public final class PermissionClickListener implements View.OnClickListener{
    public final FirstActivity activity;
    public PermissionClickListener(FirstActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(!checkPermission(activity)){
            requestPermission(activity,activity.permissionRequestCode);
        }else{
            // apply writes asynchronously, so the static flag is also set right away for code
            // running in this process.
            Prefs.prefs.edit().putBoolean("firstLogin", false).apply();
            BaseApplication.isFirstLogin = false;
            Intent mainIntent = new Intent(activity,MainActivity.class);
            activity.startActivity(mainIntent);
            // finish removes the first screen from the back stack, so Back does not return to it.
            activity.finish();
        }
    }

    /**
     * Từ Android Q chỉ cần quyền đọc, từ M đến trước Q cần cả quyền đọc và ghi
     */
    private static boolean checkPermission(Activity activity){
        // Below M, storage permissions are granted at install, so granted stays true.
        int sdk = Build.VERSION.SDK_INT;
        boolean granted = true;
        if(sdk >= Build.VERSION_CODES.Q){
            if(activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
                granted = false;
            }
        }else if(sdk >= Build.VERSION_CODES.M){
            // From M up to but not including Q, both read and write must be granted; either one
            // denied makes the result false.
            int readResult = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writeResult = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if(readResult != PackageManager.PERMISSION_GRANTED || writeResult != PackageManager.PERMISSION_GRANTED){
                granted = false;
            }
        }
        return granted;
    }

    private static void requestPermission(Activity activity, int requestCode){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // The requested set matches what checkPermission tests: read only from Q on, read and
            // write below.
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
        }else{
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }
}
