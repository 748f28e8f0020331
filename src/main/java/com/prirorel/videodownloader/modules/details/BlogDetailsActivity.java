package com.prirorel.videodownloader.modules.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.prirorel.videodownloader.DataBinderMapperImpl;
import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.room.RecordDB;

import app.binding.BlogDetailsBinding;
import app.details.listeners.AdLoadCallback;
import app.details.listeners.BlogBackClickListener;
import app.details.listeners.BlogDialogOption0Listener;
import app.details.listeners.BlogDialogOption1Listener;
import app.details.listeners.BlogDialogOption2Listener;
import app.details.listeners.BlogLoadClickListener;
import app.details.listeners.BlogOpenVideoClickListener;
import app.details.listeners.BlogStartJobClickListener;
import app.details.listeners.BlogStoragePermissionClickListener;
import app.details.listeners.CopyClickListener;
import app.details.listeners.DismissClickListener;
import app.details.listeners.FullScreenAdCallback;
import app.details.listeners.MediaItemFragmentKt;
import app.details.listeners.OpenAppSettingsDialogListener;
import app.ui.dialog.BottomDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.helpers.MediaFiles;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one post opened from the home tab or a user search, and downloads it, sets it as
 * wallpaper, opens it or copies its caption. Extras: content (post JSON), record (record JSON),
 * need_download.
 */
public class BlogDetailsActivity extends FragmentActivity {
    public final String TAG = "BlogDetailsActivity";
    public final Gson gson = new Gson();
    public final int permissionRequestCode = 201;
    public final int typeKey = 1;
    public final Map<String, String> savedUris = new HashMap<>();
    public MediaModel mediaInfo;
    public Record record;
    public String recordKey;
    public InterstitialAd interstitialAd;
    public int totalCount;
    public int finishedCount;
    public long totalLength;
    private BlogDetailsBinding binding;
    private Dialog optionsDialog;
    private boolean needDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_blog_details, null);
        setContentView(view);
        binding = (BlogDetailsBinding) new DataBinderMapperImpl().b(null, view, R.layout.activity_blog_details);
        mediaInfo = gson.fromJson(getIntent().getStringExtra("content"), MediaModel.class);
        String recordJson = getIntent().getStringExtra("record");
        if (recordJson != null) {
            record = gson.fromJson(recordJson, Record.class);
        }
        recordKey = mediaInfo.getShortcode();
        needDownload = getIntent().getBooleanExtra("need_download", false);
        MediaItemFragmentKt.showPost(mediaInfo, binding.picture, binding.viewPager, binding.imgPlay, binding.avatar, binding.username, binding.tvTitle);
        binding.imgBack.setOnClickListener(new BlogBackClickListener(this));
        binding.btnDownload.setOnClickListener(new BlogStoragePermissionClickListener(this));
        binding.imgWall.setOnClickListener(new BlogLoadClickListener(this));
        binding.imgRepost.setOnClickListener(new BlogStartJobClickListener(this));
        binding.imgCaption.setOnClickListener(new CopyClickListener(this));
        binding.imgPlay.setOnClickListener(new BlogOpenVideoClickListener(this));
        InterstitialAd.load(this, "interstitial", new AdRequest.Builder().build(), new AdLoadCallback(this));
        if (needDownload) {
            binding.btnDownload.performClick();
        }
    }

    public BlogDetailsBinding getBinding() {
        return binding;
    }

    /** The wallpaper options: home screen, lock screen, both. */
    public Dialog getOptionsDialog() {
        if (optionsDialog == null) {
            BottomDialog dialog = new BottomDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_options, null);
            view.findViewById(R.id.btn_home).setOnClickListener(new BlogDialogOption0Listener(this));
            view.findViewById(R.id.btn_lock).setOnClickListener(new BlogDialogOption1Listener(this));
            view.findViewById(R.id.btn_both).setOnClickListener(new BlogDialogOption2Listener(this));
            dialog.setDialogView(view);
            optionsDialog = dialog;
        }
        return optionsDialog;
    }

    /** Sets the saved image as wallpaper: mode 0 home screen, 1 lock screen, 2 both. */
    public void handleFile(String path, int mode) {
        MediaFiles.setWallpaper(this, path, mode);
    }

    /** Sets the saved image as wallpaper before Android N. */
    public void applyImage(String path) {
        MediaFiles.setWallpaper(this, path, null);
    }

    public void openMedia(String path, boolean isVideo) {
        MediaFiles.open(this, path, isVideo);
    }

    /** Stores the downloaded post, its saved paths keyed by download URL. */
    public void onDownloadFinished() {
        Record done = new Record(null, gson.toJson(mediaInfo), System.currentTimeMillis(), mediaInfo.getUrl(), recordKey, gson.toJson(savedUris));
        record = done;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecordDB.getInstance().getRecordDao().insert(done, continuation));
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
            interstitialAd.show(this);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode) {
            return;
        }
        for (int result : grantResults) {
            if (result != 0) {
                new AlertDialog.Builder(this).setMessage(R.string.permission_tip)
                        .setPositiveButton(R.string.settings, new OpenAppSettingsDialogListener(this))
                        .setNegativeButton(R.string.cancel, DismissClickListener.instance).show();
                return;
            }
        }
        if (needDownload) {
            binding.btnDownload.performClick();
        }
    }
}
