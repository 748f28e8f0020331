/*
 * Post screen for a post from a tag search; it fetches the full post from the post's link before
 * acting on it. onCreate renders what the content extra holds, wires the buttons and starts an
 * interstitial ad load. It then shows a progress dialog and launches loadMediaData on sourceUrl in
 * the lifecycle scope. updateMedia swaps in a fetched post and sets tagResult. updateUI renders
 * the current post again and, once tagResult is set and need_download was asked, clicks the
 * download button. Records are keyed by sourceUrl rather than by shortcode.
 */
package com.prirorel.videodownloader.modules.details;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonObject;
import com.prirorel.videodownloader.DataBinderMapperImpl;
import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;

import app.binding.TagDetailsBinding;
import app.details.listeners.AdFullScreenCallback;
import app.details.listeners.AppSettingsClickListener;
import app.details.listeners.CopyUrlClickListener;
import app.details.listeners.DismissDialogListener;
import app.details.listeners.InterstitialLoadCallback;
import app.details.listeners.MediaDataCoroutineKt;
import app.details.listeners.MediaItemFragmentKt;
import app.details.listeners.TagBackClickListener;
import app.details.listeners.TagLockWallpaperListener;
import app.details.listeners.TagHomeWallpaperListener;
import app.details.listeners.TagBothWallpaperListener;
import app.details.listeners.TagLoadClickListener;
import app.details.listeners.TagLoadClickListener2;
import app.details.listeners.TagStoragePermissionClickListener;
import app.details.listeners.TagVideoClickListener;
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
public class TagDetailsActivity extends PostDetailsActivity {
    public final String TAG = "TagDetailsActivity";
    /**
     * Maps each download URL to its saved path; saveRecord stores it as the record's paths JSON.
     */
    public final Map<String, String> savedPaths = new HashMap<>();
    /**
     * The post's link from the content extra; loadMediaData fetches it, and it is also the
     * record's code.
     */
    public String sourceUrl;
    /** The fetched post; null until the fetch has succeeded, and the buttons wait for it. */
    public Object tagResult;
    public Dialog progressDialog;
    public int downloadedCount;
    private TagDetailsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_tag_details, null);
        setContentView(view);
        binding = (TagDetailsBinding) new DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_tag_details);
        // content is required, since sourceUrl is read from it on the next line.
        mediaInfo = gson.fromJson(getIntent().getStringExtra("content"), MediaModel.class);
        sourceUrl = mediaInfo.getUrl();
        needDownload = getIntent().getBooleanExtra("need_download", false);
        // tagResult is still null here, so this first render never starts a download.
        updateUI();
        binding.imgBack.setOnClickListener(new TagBackClickListener(this));
        binding.btnDownload.setOnClickListener(new TagStoragePermissionClickListener(this));
        binding.imgWall.setOnClickListener(new TagLoadClickListener(this));
        binding.imgRepost.setOnClickListener(new TagLoadClickListener2(this));
        binding.imgCaption.setOnClickListener(new CopyUrlClickListener(this));
        binding.imgPlay.setOnClickListener(new TagVideoClickListener(this));
        // Back shows an ad only after interstitialAd has been set; until then it finishes
        // directly.
        InterstitialAd.load(this, "interstitial", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
        // The progress dialog covers the screen while the fetch below runs.
        CenterDialog dialog = new CenterDialog(this);
        dialog.setDialogView(getLayoutInflater().inflate(R.layout.dialog_progress, null));
        progressDialog = dialog;
        progressDialog.show();
        // lifecycleScope cancels the fetch if the activity is destroyed before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MediaDataCoroutineKt.loadMediaData(this, sourceUrl, continuation));
    }

    public TagDetailsBinding getBinding() {
        return binding;
    }

    /**
     * Reads a fetched post in the shortcode_media shape that MediaModel.parse expects.
     */
    public MediaModel parseMedia(JsonObject json) {
        return MediaModel.parse(json);
    }

    public void updateMedia(MediaModel media) {
        // mediaInfo and tagResult then hold the same post, and storeRecord saves this mediaInfo.
        mediaInfo = media;
        tagResult = media;
    }

    /** Shows the post; once it is fetched, a screen opened to download it starts the download. */
    public void updateUI() {
        MediaItemFragmentKt.showPost(mediaInfo, binding.picture, binding.viewPager, binding.imgPlay, binding.avatar, binding.username, binding.tvTitle);
        // Both conditions are needed: a download must wait for the fetched post, and only a screen
        // opened to download starts one.
        if (tagResult != null && needDownload) {
            binding.btnDownload.performClick();
        }
    }

    /** The wallpaper options: home screen, lock screen, both. */
    public Dialog getOptionsDialog() {
        // optionsDialog caches the first dialog, so the listeners made on later calls are not
        // used.
        return optionsDialog(new TagHomeWallpaperListener(this), new TagLockWallpaperListener(this), new TagBothWallpaperListener(this));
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
        // Unlike on the blog screen, the record's code is the post's link, not its shortcode.
        storeRecord(sourceUrl, savedPaths);
    }

    @Override
    protected View downloadButton() {
        // onStoragePermission clicks this button again after a grant, when need_download was set.
        return binding.btnDownload;
    }

    @Override
    protected FullScreenContentCallback adCallback() {
        return new AdFullScreenCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only requests made with permissionRequestCode. The listeners are the settings
        // and cancel buttons of the denial prompt.
        if (requestCode == permissionRequestCode) {
            onStoragePermission(grantResults, new AppSettingsClickListener(this), DismissDialogListener.INSTANCE);
        }
    }
}
