package com.prirorel.videodownloader.modules.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.room.RecordDB;

import app.ui.dialog.BottomDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.helpers.MediaFiles;

import java.util.Map;

/**
 * What the two post screens share: the post and its record, the download state, the wallpaper
 * options, storing the record, the storage permission answer and leaving through the ad.
 */
public abstract class PostDetailsActivity extends FragmentActivity {
    public final Gson gson = new Gson();
    /**
     * Requests and answers are matched on this code; FirstActivity uses 101 for its own request.
     */
    public final int permissionRequestCode = 201;
    public final int typeKey = 1;
    public MediaModel mediaInfo;
    public Record record;
    public InterstitialAd interstitialAd;
    public int totalCount;
    public long totalLength;
    protected boolean needDownload;
    private Dialog optionsDialog;

    /** The download button, clicked again once the storage permission is granted. */
    protected abstract View downloadButton();

    /** The ad's callback, which closes the screen after the ad. */
    protected abstract FullScreenContentCallback adCallback();

    /** The wallpaper options: home screen, lock screen, both. */
    protected Dialog optionsDialog(View.OnClickListener home, View.OnClickListener lock, View.OnClickListener both) {
        // The dialog is built on the first call and then reused, so listeners passed on later
        // calls are ignored.
        if (optionsDialog == null) {
            BottomDialog dialog = new BottomDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_options, null);
            view.findViewById(R.id.btn_home).setOnClickListener(home);
            view.findViewById(R.id.btn_lock).setOnClickListener(lock);
            view.findViewById(R.id.btn_both).setOnClickListener(both);
            dialog.setDialogView(view);
            optionsDialog = dialog;
        }
        return optionsDialog;
    }

    /** Sets the saved image as wallpaper: mode 0 home screen, 1 lock screen, 2 both. */
    public void handleFile(String path, int mode) {
        MediaFiles.setWallpaper(this, path, mode);
    }

    /** Stores the downloaded post under this code, its saved paths keyed by download URL. */
    protected void storeRecord(String code, Map<String, String> paths) {
        Record done = new Record(null, gson.toJson(mediaInfo), System.currentTimeMillis(), mediaInfo.getUrl(), code, gson.toJson(paths));
        // The screen's record is set before the insert completes, so the buttons see the download
        // at once.
        record = done;
        // The insert runs in the activity's lifecycle scope, so it is cancelled if the screen is
        // destroyed before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecordDB.getInstance().getRecordDao().insert(done, continuation));
    }

    /** Refused storage access offers the settings page; granted access downloads a post opened to be downloaded; a cancelled request (no results) does nothing. */
    protected void onStoragePermission(int[] grantResults, DialogInterface.OnClickListener settings, DialogInterface.OnClickListener dismiss) {
        // An empty result means the request was interrupted, so there is no dialog and no
        // download.
        if (grantResults.length == 0) {
            return;
        }
        // One refusal among several permissions is enough to show the dialog, and it is shown only
        // once.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this).setMessage(R.string.permission_tip)
                        .setPositiveButton(R.string.settings, settings)
                        .setNegativeButton(R.string.cancel, dismiss).show();
                return;
            }
        }
        // A grant downloads only on a screen opened to download; otherwise the user taps the
        // button again.
        if (needDownload) {
            downloadButton().performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Without an ad the screen closes at once; with one, the callback is attached before show
        // so that dismissing the ad closes the screen.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(adCallback());
            interstitialAd.show(this);
        } else {
            finish();
        }
    }
}
