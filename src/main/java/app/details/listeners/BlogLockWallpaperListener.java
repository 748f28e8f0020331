/*
 * Handles one option in the blog detail options dialog: it looks up the path stored for the
 * current item and calls handleFile with 1, where the Home and Both listeners pass 0 and 2. For
 * type 8 the item is the resource on the pager's current page; for type 1 it is the post itself.
 * Any other item gets an unsupport toast, and the dialog closes in every case.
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

public final class BlogLockWallpaperListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BlogDetailsActivity activity = this.activity;
        int mediaType = activity.mediaInfo.getMediaType();
        if (mediaType == 8) {
            // Multi-item post: use the resource shown in the pager
            int currentItem = ((BlogDetailsBinding) activity.getBinding()).viewPager.getCurrentItem();
            // A resource is accepted only when it is type 1; a type 8 post whose current resource
            // has another type falls through to the toast.
            if (activity.mediaInfo.getResources().size() > 0 && ((MediaModel) activity.mediaInfo.getResources().get(currentItem)).getMediaType() == 1) {
                MediaModel model = (MediaModel) activity.mediaInfo.getResources().get(currentItem);
                Record record = activity.record;
                String paths = record.getPaths();
                // Gson maps each thumbnail URL to its stored path. With paths {"k":"p"} and a
                // resource thumbnail URL of "k", the path is "p".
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
            activity.handleFile(path instanceof String ? (String) path : null, 1);
        } else {
            Toast.makeText(activity, activity.getString(R.string.unsupport), Toast.LENGTH_SHORT).show();
        }
        // Closes the options dialog whichever branch ran.
        activity.getOptionsDialog().dismiss();
    }

    public BlogLockWallpaperListener(@NonNull BlogDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @NonNull
    public final BlogDetailsActivity activity;
}
