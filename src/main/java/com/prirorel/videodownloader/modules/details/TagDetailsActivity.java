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
import com.google.gson.JsonObject;
import com.prirorel.videodownloader.DataBinderMapperImpl;
import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.room.RecordDB;

import app.binding.TagDetailsBinding;
import app.details.listeners.AdFullScreenCallback;
import app.details.listeners.AppSettingsClickListener;
import app.details.listeners.CopyUrlClickListener;
import app.details.listeners.DismissDialogListener;
import app.details.listeners.InterstitialLoadCallback;
import app.details.listeners.MediaDataCoroutineKt;
import app.details.listeners.MediaItemFragmentKt;
import app.details.listeners.TagBackClickListener;
import app.details.listeners.TagDialogOptionListener;
import app.details.listeners.TagDownloadClickListener;
import app.details.listeners.TagDownloadOptionClickListener;
import app.details.listeners.TagLoadClickListener;
import app.details.listeners.TagLoadClickListener2;
import app.details.listeners.TagStoragePermissionClickListener;
import app.details.listeners.TagVideoClickListener;
import app.ui.dialog.BottomDialog;
import app.ui.dialog.CenterDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.helpers.MediaFiles;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one post opened from a tag search: it fetches the full post of its link first, then
 * enables downloading, setting it as wallpaper, opening it and copying its link. Extras: content
 * (post JSON), need_download.
 */
public class TagDetailsActivity extends FragmentActivity {
    public final String TAG = "TagDetailsActivity";
    public final Gson gson = new Gson();
    public final int permissionRequestCode = 202;
    public final int typeKey = 1;
    public final Map<String, String> savedPaths = new HashMap<>();
    public MediaModel mediaInfo;
    public Record record;
    public String sourceUrl;
    /** The fetched post; null until the fetch has succeeded, and the buttons wait for it. */
    public Object tagResult;
    public InterstitialAd interstitialAd;
    public Dialog progressDialog;
    public int totalCount;
    public int downloadedCount;
    public long totalLength;
    private TagDetailsBinding binding;
    private Dialog optionsDialog;
    private boolean needDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_tag_details, null);
        setContentView(view);
        binding = (TagDetailsBinding) new DataBinderMapperImpl().b(null, view, R.layout.activity_tag_details);
        mediaInfo = gson.fromJson(getIntent().getStringExtra("content"), MediaModel.class);
        sourceUrl = mediaInfo.getUrl();
        needDownload = getIntent().getBooleanExtra("need_download", false);
        updateUI();
        binding.imgBack.setOnClickListener(new TagBackClickListener(this));
        binding.btnDownload.setOnClickListener(new TagStoragePermissionClickListener(this));
        binding.imgWall.setOnClickListener(new TagLoadClickListener(this));
        binding.imgRepost.setOnClickListener(new TagLoadClickListener2(this));
        binding.imgCaption.setOnClickListener(new CopyUrlClickListener(this));
        binding.imgPlay.setOnClickListener(new TagVideoClickListener(this));
        InterstitialAd.load(this, "interstitial", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
        CenterDialog dialog = new CenterDialog(this);
        dialog.setDialogView(getLayoutInflater().inflate(R.layout.dialog_progress, null));
        progressDialog = dialog;
        progressDialog.show();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MediaDataCoroutineKt.loadMediaData(this, sourceUrl, continuation));
    }

    public TagDetailsBinding getBinding() {
        return binding;
    }

    public MediaModel parseMedia(JsonObject json) {
        return MediaModel.parse(json);
    }

    public void updateMedia(MediaModel media) {
        mediaInfo = media;
        tagResult = media;
    }

    /** Shows the post; once it is fetched, a screen opened to download it starts the download. */
    public void updateUI() {
        MediaItemFragmentKt.showPost(mediaInfo, binding.picture, binding.viewPager, binding.imgPlay, binding.avatar, binding.username, binding.tvTitle);
        if (tagResult != null && needDownload) {
            binding.btnDownload.performClick();
        }
    }

    /** The wallpaper options: home screen, lock screen, both. */
    public Dialog getOptionsDialog() {
        if (optionsDialog == null) {
            BottomDialog dialog = new BottomDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_options, null);
            view.findViewById(R.id.btn_home).setOnClickListener(new TagDownloadClickListener(this));
            view.findViewById(R.id.btn_lock).setOnClickListener(new TagDialogOptionListener(this));
            view.findViewById(R.id.btn_both).setOnClickListener(new TagDownloadOptionClickListener(this));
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
    public static void openFile(TagDetailsActivity activity, String path) {
        MediaFiles.setWallpaper(activity, path, null);
    }

    public void showMedia(String path, boolean isVideo) {
        MediaFiles.open(this, path, isVideo);
    }

    /** Stores the downloaded post under its link, its saved paths keyed by download URL. */
    public void saveRecord() {
        Record done = new Record(null, gson.toJson(mediaInfo), System.currentTimeMillis(), mediaInfo.getUrl(), sourceUrl, gson.toJson(savedPaths));
        record = done;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RecordDB.getInstance().getRecordDao().insert(done, continuation));
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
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
                        .setPositiveButton(R.string.settings, new AppSettingsClickListener(this))
                        .setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE).show();
                return;
            }
        }
        if (needDownload) {
            binding.btnDownload.performClick();
        }
    }
}
