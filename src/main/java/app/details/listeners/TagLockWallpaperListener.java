/*
 * Handles the option in the tag detail options dialog that calls handleFile with 1 and the path
 * stored for the current item. For type 8 the item is the resource on the pager's current page of
 * TagDetailsBinding; for type 1 it is the post itself. An item not of type 1 gets an unsupport
 * toast. The dialog closes on every branch.
 */
package app.details.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.binding.TagDetailsBinding;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.modules.details.TagDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public final class TagLockWallpaperListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        TagDetailsActivity activity = this.activity;
        int mediaType = activity.mediaInfo.getMediaType();
        if (mediaType == 8) {
            // Multi-item post: use the resource shown in the pager
            int currentItem = ((TagDetailsBinding) activity.getBinding()).viewPager.getCurrentItem();
            // The pager page is used directly as an index into getResources(), so the pager and
            // the list must keep the same order.
            if (activity.mediaInfo.getResources().size() > 0 && ((MediaModel) activity.mediaInfo.getResources().get(currentItem)).getMediaType() == 1) {
                MediaModel model = (MediaModel) activity.mediaInfo.getResources().get(currentItem);
                Record record = activity.record;
                String paths = record.getPaths();
                // Gson parses the record's paths JSON into a map keyed by thumbnail URL. With
                // {"k":"p"} and a thumbnail URL of "k", the lookup gives "p"; a missing key gives
                // null.
                Map pathMap = (HashMap) activity.gson.fromJson(paths, HashMap.class);
                Object path = pathMap.get(model.getThumbnailUrl());
                activity.handleFile(path instanceof String ? (String) path : null, 1);
            } else {
                Toast.makeText(activity, activity.getString(R.string.unsupport), Toast.LENGTH_SHORT).show();
            }
        } else if (activity.mediaInfo.getMediaType() == 1) {
            Record record = activity.record;
            String paths = record.getPaths();
            Map pathMap = (HashMap) activity.gson.fromJson(paths, HashMap.class);
            Object path = pathMap.get(activity.mediaInfo.getThumbnailUrl());
            // A missing entry or a non-string JSON value reaches handleFile as null.
            activity.handleFile(path instanceof String ? (String) path : null, 1);
        } else {
            Toast.makeText(activity, activity.getString(R.string.unsupport), Toast.LENGTH_SHORT).show();
        }
        activity.getOptionsDialog().dismiss();
    }

    public TagLockWallpaperListener(@NonNull TagDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final TagDetailsActivity activity;
}
