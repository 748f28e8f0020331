/*
 * Handles one option in the blog detail options dialog: it looks up the path stored for the
 * current item and calls handleFile with 2, where the Home and Lock listeners pass 0 and 1. For
 * type 8 the item is the resource on the pager's current page; for type 1 it is the post itself.
 * An item that is not type 1 gets an unsupport toast instead.
 */
package app.details.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.binding.BlogDetailsBinding;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public final class BlogBothWallpaperListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        int mediaType = activity.mediaInfo.getMediaType();
        if (mediaType == 8) {
            // Multi-item post: use the resource shown in the pager
            int currentItem = ((BlogDetailsBinding) activity.getBinding()).viewPager.getCurrentItem();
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
                // A missing entry or a non-string JSON value reaches handleFile as null.
                activity.handleFile(path instanceof String ? (String) path : null, 2);
            } else {
                Toast.makeText(activity, activity.getString(R.string.unsupport), Toast.LENGTH_SHORT).show();
            }
        } else if (activity.mediaInfo.getMediaType() == 1) {
            Record record = activity.record;
            String paths = record.getPaths();
            Map pathMap = (HashMap) activity.gson.fromJson(paths, HashMap.class);
            Object path = pathMap.get(activity.mediaInfo.getThumbnailUrl());
            activity.handleFile(path instanceof String ? (String) path : null, 2);
        } else {
            Toast.makeText(activity, activity.getString(R.string.unsupport), Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so the dialog also closes when the toast is shown.
        activity.getOptionsDialog().dismiss();
    }

    public BlogBothWallpaperListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
