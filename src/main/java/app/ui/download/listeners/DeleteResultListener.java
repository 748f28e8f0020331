/*
 * Receives the result of a delete request launched through the Activity Result API. On RESULT_OK
 * it writes a verbose log line under the fragment's tag and records an analytics event; any other
 * result code does nothing.
 */
package app.ui.download.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

/**
 * Sự kiện sau khi kết thúc việc xóa file
 */
public final class DeleteResultListener implements ActivityResultCallback<ActivityResult>{
    public final DownloadFragment fragment;

    public DeleteResultListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(final ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Log.v(fragment.logTag,"deleted");
            FirebaseAnalytics firebaseAnalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
            Bundle bundle = new Bundle();
            // The same string serves as the event name and as the single bundle key, so the event
            // carries delete_success with the value "1".
            String key = "delete_success";
            bundle.putString(key,"1");
            firebaseAnalytics.logEvent(key,bundle);
        }

    }
}
