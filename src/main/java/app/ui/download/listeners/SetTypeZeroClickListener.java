/*
 * Opens the selected media's image file with open type 0 and closes the open-type dialog
 * afterwards. The thumbnail URL, of the first resource for type 8 or of the media itself for type
 * 1, is the key into the selected record's JSON path map; other media types, or type 8 without a
 * leading type 1 resource, only show the unsupported toast.
 */
package app.ui.download.listeners;

import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;

import java.util.HashMap;

/**
 * Mở path của media đang chọn với kiểu 0
 */
public final class SetTypeZeroClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public SetTypeZeroClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String path = null;
        // lastSelected is used unchecked, so it must index both medias and records.
        if(fragment.medias.get(fragment.lastSelected).getMediaType() == 8){
            if(fragment.medias.get(fragment.lastSelected).getResources().size() > 0 && fragment.medias.get(fragment.lastSelected).getResources().get(0).getMediaType() == 1){
                MediaModel media = fragment.medias.get(fragment.lastSelected).getResources().get(0);
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(),HashMap.class);
                Object temp = pathMap.get(media.getThumbnailUrl());
                if(temp instanceof String) path = (String) temp;
                fragment.openPathWithType(path,0);
            }else{
                Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
            }
        }else if(fragment.medias.get(fragment.lastSelected).getMediaType() == 1){
            HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
            Object temp = pathMap.get(fragment.medias.get(fragment.lastSelected).getThumbnailUrl());
            // A non-string or missing entry leaves path null, which is still handed to
            // openPathWithType.
            if(temp instanceof String)path = (String) temp;
            fragment.openPathWithType(path,0);
        }else{
            Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
        }
        // Executed on all branches, so the dialog closes whether or not a path was opened.
        fragment.getOpenTypeDialog().dismiss();
    }
}
