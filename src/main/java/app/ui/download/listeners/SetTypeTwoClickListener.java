/*
 * Opens the selected media's image file with open type 2, then dismisses the open-type dialog. The
 * path is read from the selected record's JSON path map using a thumbnail URL as key: the first
 * resource's for type 8 content whose first resource is type 1, or the media's own for type 1;
 * anything else gets the unsupported toast.
 */
package app.ui.download.listeners;

import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;

import java.util.HashMap;

/**
 * Mở path của media đang chọn với kiểu 2
 */
public final class SetTypeTwoClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public SetTypeTwoClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String path = null;
        // Assumes lastSelected points at an existing entry in both medias and records; no range
        // check happens here.
        if(fragment.medias.get(fragment.lastSelected).getMediaType() == 8){
            if(fragment.medias.get(fragment.lastSelected).getResources().size() > 0 && fragment.medias.get(fragment.lastSelected).getResources().get(0).getMediaType() == 1){
                MediaModel media = fragment.medias.get(fragment.lastSelected).getResources().get(0);
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(),HashMap.class);
                Object temp = pathMap.get(media.getThumbnailUrl());
                // Only a String value counts as a path; otherwise null is passed on to
                // openPathWithType.
                if(temp instanceof String) path = (String) temp;
                fragment.openPathWithType(path,2);
            }else{
                Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
            }
        }else if(fragment.medias.get(fragment.lastSelected).getMediaType() == 1){
            HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
            Object temp = pathMap.get(fragment.medias.get(fragment.lastSelected).getThumbnailUrl());
            if(temp instanceof String) path = (String) temp;
            fragment.openPathWithType(path,2);
        }else{
            Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including the toast cases, so the dialog always closes.
        fragment.getOpenTypeDialog().dismiss();
    }
}
