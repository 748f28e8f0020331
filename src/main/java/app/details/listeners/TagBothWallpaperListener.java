/*
 * Click handler on the detail screen's options that finds the stored local file path of the shown
 * media and hands it to the activity's handleFile. For a type 8 item the pager's current page
 * picks a child resource, and that child must itself be type 1. A type 1 item is looked up
 * directly with no child. The stored paths come from the record's JSON, parsed by Gson into a map.
 * Any other type, and a type 8 item with no resources or a page that is not type 1, shows an
 * unsupported toast instead. The options dialog is closed after every branch.
 */
package app.details.listeners;

import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

import app.binding.TagDetailsBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import util.helpers.AppHelpers;

/**
 * Same lookup as TagHomeWallpaperListener, but handleFile gets mode 2 in both supported branches.
 */
public final class TagBothWallpaperListener implements View.OnClickListener {
    public final TagDetailsActivity activity;

    public TagBothWallpaperListener(TagDetailsActivity tagDetailsActivity) {
        this.activity = tagDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        TagDetailsActivity tagDetailsActivity = this.activity;
        String path = null;
        if (tagDetailsActivity.mediaInfo.getMediaType() == 8) {
            int currentItem = ((TagDetailsBinding) tagDetailsActivity.getBinding()).viewPager.getCurrentItem();
            // The size check short-circuits, so an empty resources list goes straight to the toast
            // and get(currentItem) is never reached; otherwise the pager index must fall inside
            // the list.
            if (tagDetailsActivity.mediaInfo.getResources().size() <= 0 || ((MediaModel) tagDetailsActivity.mediaInfo.getResources().get(currentItem)).getMediaType() != 1) {
                AppHelpers.showTagToast(tagDetailsActivity, R.string.unsupport, tagDetailsActivity, Toast.LENGTH_SHORT);
            } else {
                MediaModel model = (MediaModel) AppHelpers.getModelElement(tagDetailsActivity.mediaInfo, currentItem, "mediaInfo.resources[selectIndex]");
                Record record = tagDetailsActivity.record;
                // A null record throws NullPointerException here, before any parsing or lookup.
                Objects.requireNonNull(record);
                // Look up the stored file path of the selected item
                Object value = AppHelpers.getMapValueByModel(tagDetailsActivity.gson.fromJson(record.getPaths(), HashMap.class), "pathMap", model);
                // A missing key or a non-string value leaves path null, and handleFile is still
                // called with that null.
                if (value instanceof String) {
                    path = (String) value;
                }
                tagDetailsActivity.handleFile(path, 2);
            }
        } else if (tagDetailsActivity.mediaInfo.getMediaType() == 1) {
            Record record2 = tagDetailsActivity.record;
            Objects.requireNonNull(record2);
            Map map = (HashMap) tagDetailsActivity.gson.fromJson(record2.getPaths(), HashMap.class);
            // For a type 1 item the stored path is keyed by the image URL.
            Object obj = map.get(tagDetailsActivity.mediaInfo.getThumbnailUrl());
            // Same rule as the child case: any non-string result, including a missing key, becomes
            // null.
            if (obj instanceof String) {
                str = (String) obj;
            } else {
                str = null;
            }
            tagDetailsActivity.handleFile(str, 2);
        } else {
            AppHelpers.showTagToast(tagDetailsActivity, R.string.unsupport, tagDetailsActivity, Toast.LENGTH_SHORT);
        }
        tagDetailsActivity.getOptionsDialog().dismiss();
    }
}
