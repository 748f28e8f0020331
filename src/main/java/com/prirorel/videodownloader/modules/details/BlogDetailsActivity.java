/*
 * Post screen for a post whose JSON arrives whole in the content extra, so its buttons need no
 * fetch first. onCreate decodes the post and any earlier record, renders the post, wires each
 * button to its listener and starts an interstitial ad load. The post's shortcode is the record
 * key: onDownloadFinished stores savedUris under it through storeRecord. With need_download set,
 * the download button is clicked at the end of onCreate and again once storage access is granted.
 */
package com.prirorel.videodownloader.modules.details;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prirorel.videodownloader.DataBinderMapperImpl;
import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;

import app.binding.BlogDetailsBinding;
import app.details.listeners.AdLoadCallback;
import app.details.listeners.BlogBackClickListener;
import app.details.listeners.BlogHomeWallpaperListener;
import app.details.listeners.BlogLockWallpaperListener;
import app.details.listeners.BlogBothWallpaperListener;
import app.details.listeners.BlogLoadClickListener;
import app.details.listeners.BlogOpenVideoClickListener;
import app.details.listeners.BlogStartJobClickListener;
import app.details.listeners.BlogStoragePermissionClickListener;
import app.details.listeners.CopyClickListener;
import app.details.listeners.DismissClickListener;
import app.details.listeners.FullScreenAdCallback;
import app.details.listeners.MediaItemFragmentKt;
import app.details.listeners.OpenAppSettingsDialogListener;
import util.helpers.MediaFiles;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one post opened from the home tab or a user search, and downloads it, sets it as
 * wallpaper, opens it or copies its caption. Extras: content (post JSON), record (record JSON),
 * need_download.
 */
public class BlogDetailsActivity extends PostDetailsActivity {
    public final String TAG = "BlogDetailsActivity";
    /**
     * Maps each download URL to its saved path; onDownloadFinished writes it as the record's paths
     * JSON.
     */
    public final Map<String, String> savedUris = new HashMap<>();
    public String recordKey;
    public int finishedCount;
    private BlogDetailsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_blog_details, null);
        setContentView(view);
        binding = (BlogDetailsBinding) new DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_blog_details);
        // content is required: the shortcode and the rendered post both come from it.
        mediaInfo = gson.fromJson(getIntent().getStringExtra("content"), MediaModel.class);
        String recordJson = getIntent().getStringExtra("record");
        // record is optional; without it the inherited field stays null until a download stores
        // one.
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
        // Loads in the background. Back shows an ad only once interstitialAd is non-null, and
        // finishes directly before that.
        InterstitialAd.load(this, "interstitial", new AdRequest.Builder().build(), new AdLoadCallback(this));
        if (needDownload) {
            // Runs after the listener is set, so the click reaches the storage permission
            // listener.
            binding.btnDownload.performClick();
        }
    }

    public BlogDetailsBinding getBinding() {
        return binding;
    }

    /** The wallpaper options: home screen, lock screen, both. */
    public Dialog getOptionsDialog() {
        // optionsDialog caches the first dialog, so the listeners made on later calls are not
        // used.
        return optionsDialog(new BlogHomeWallpaperListener(this), new BlogLockWallpaperListener(this), new BlogBothWallpaperListener(this));
    }

    /** Sets the saved image as wallpaper before Android N. */
    public void applyImage(String path) {
        // Passes no mode, where handleFile passes 0, 1 or 2.
        MediaFiles.setWallpaper(this, path, null);
    }

    public void openMedia(String path, boolean isVideo) {
        MediaFiles.open(this, path, isVideo);
    }

    /** Stores the downloaded post, its saved paths keyed by download URL. */
    public void onDownloadFinished() {
        storeRecord(recordKey, savedUris);
    }

    @Override
    protected View downloadButton() {
        return binding.btnDownload;
    }

    @Override
    protected FullScreenContentCallback adCallback() {
        return new FullScreenAdCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only requests made with permissionRequestCode. The two listeners are the
        // settings and cancel buttons of the denial prompt.
        if (requestCode == permissionRequestCode) {
            onStoragePermission(grantResults, new OpenAppSettingsDialogListener(this), DismissClickListener.instance);
        }
    }
}
