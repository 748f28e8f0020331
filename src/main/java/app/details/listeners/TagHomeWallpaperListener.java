/*
 * Click handler on the detail screen's options that finds the stored local file path of the shown
 * media and passes it to the activity's handleFile. A type 8 item uses the pager's current page to
 * pick a child resource, which must itself be type 1. A type 1 item is looked up in the paths map
 * under its own image URL. The paths map is parsed by Gson from the record's JSON. Every other
 * case shows an unsupported toast. The options dialog is closed after each branch.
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

public final class TagHomeWallpaperListener implements View.OnClickListener {
    public final TagDetailsActivity activity;

    public TagHomeWallpaperListener(TagDetailsActivity tagDetailsActivity) {
        this.activity = tagDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        TagDetailsActivity tagDetailsActivity = this.activity;
        String path = null;
        if (tagDetailsActivity.mediaInfo.getMediaType() == 8) {
            int currentItem = ((TagDetailsBinding) tagDetailsActivity.getBinding()).viewPager.getCurrentItem();
            // Because the size test comes first, an empty resources list shows the toast without
            // calling get; a non-empty list also needs the pager index to be inside it.
            if (tagDetailsActivity.mediaInfo.getResources().size() <= 0 || ((MediaModel) tagDetailsActivity.mediaInfo.getResources().get(currentItem)).getMediaType() != 1) {
                AppHelpers.showTagToast(tagDetailsActivity, R.string.unsupport, tagDetailsActivity, Toast.LENGTH_SHORT);
            } else {
                MediaModel model = (MediaModel) AppHelpers.getModelElement(tagDetailsActivity.mediaInfo, currentItem, "mediaInfo.resources[selectIndex]");
                Record record = tagDetailsActivity.record;
                // A null record fails here with NullPointerException before the JSON is parsed.
                Objects.requireNonNull(record);
                // Look up the stored file path of the selected item
                Object value = AppHelpers.getMapValueByModel(tagDetailsActivity.gson.fromJson(record.getPaths(), HashMap.class), "pathMap", model);
                // If the model has no entry, or the entry is not a String, path stays null and
                // null is what handleFile receives.
                if (value instanceof String) {
                    path = (String) value;
                }
                // Mode 0 is what separates this listener from TagBothWallpaperListener,
                // which sends 2 for the same lookup.
                tagDetailsActivity.handleFile(path, 0);
            }
        } else if (tagDetailsActivity.mediaInfo.getMediaType() == 1) {
            Record record2 = tagDetailsActivity.record;
            Objects.requireNonNull(record2);
            Map map = (HashMap) tagDetailsActivity.gson.fromJson(record2.getPaths(), HashMap.class);
            // For a type 1 item the paths map is keyed by the post's image URL, not by a child
            // resource.
            Object obj = map.get(tagDetailsActivity.mediaInfo.getThumbnailUrl());
            // Anything other than a String, including a missing key, is turned into null rather
            // than cast.
            if (obj instanceof String) {
                str = (String) obj;
            } else {
                str = null;
            }
            tagDetailsActivity.handleFile(str, 0);
        } else {
            AppHelpers.showTagToast(tagDetailsActivity, R.string.unsupport, tagDetailsActivity, Toast.LENGTH_SHORT);
        }
        // Reached on the toast paths too, so the dialog never stays open after a click.
        tagDetailsActivity.getOptionsDialog().dismiss();
    }
}
