/*
 * Opens the selected media's image file with open type 1 and then closes the open-type dialog. The
 * path comes from the selected record's JSON path map, keyed by thumbnail URL, taken from the
 * first resource for type 8 or from the media itself for type 1; any other case shows the
 * unsupported toast instead.
 */
package app.ui.download.listeners;

import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;

import java.util.HashMap;

/**
 * Mở path của media đang chọn với kiểu 1
 */
public final class SetTypeOneClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public SetTypeOneClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String path = null;
        // lastSelected must be a valid index into both medias and records; it is not range-checked
        // here.
        if(fragment.medias.get(fragment.lastSelected).getMediaType() == 8){
            if(fragment.medias.get(fragment.lastSelected).getResources().size() > 0 && fragment.medias.get(fragment.lastSelected).getResources().get(0).getMediaType() == 1){
                MediaModel media = fragment.medias.get(fragment.lastSelected).getResources().get(0);
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(),HashMap.class);
                Object temp = pathMap.get(media.getThumbnailUrl());
                // A missing or non-string entry leaves path null, and openPathWithType still
                // receives it.
                if(temp instanceof String) path = (String) temp;
                fragment.openPathWithType(path,1);
            }else{
                Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
            }
        }else if(fragment.medias.get(fragment.lastSelected).getMediaType() == 1){
            HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
            Object temp = pathMap.get(fragment.medias.get(fragment.lastSelected).getThumbnailUrl());
            if(temp instanceof String) path = (String) temp;
            fragment.openPathWithType(path,1);
        }else{
            Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
        }
        // Reached on every branch, so the dialog closes even after the toast.
        fragment.getOpenTypeDialog().dismiss();
    }
}
