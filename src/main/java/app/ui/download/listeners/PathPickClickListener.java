/*
 * Handles the open action for the selected media. On Android N and later it only shows the
 * fragment's open-type dialog; on earlier versions it resolves the file path itself and opens it
 * directly. Either way the action dialog is dismissed afterwards.
 */
package app.ui.download.listeners;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.prirorel.videodownloader.R;
import com.prirorel.videodownloader.models.MediaModel;

import java.util.HashMap;

/**
 * Từ Android N trở lên hiện dialog chọn kiểu mở
 * Dưới N thì lấy path của media đang chọn và mở trực tiếp
 */
public final class PathPickClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public PathPickClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragment.getOpenTypeDialog().show();
        }else{
            String path = null;
            // Only image content is opened here: type 8 uses its first resource when that resource
            // is type 1, plain type 1 uses its own thumbnail entry, and every other case shows the
            // unsupported toast. lastSelected must be a valid index into both medias and records.
            if(fragment.medias.get(fragment.lastSelected).getMediaType() == 8){
                if(fragment.medias.get(fragment.lastSelected).getResources().size() > 0 && fragment.medias.get(fragment.lastSelected).getResources().get(0).getMediaType() == 1){
                    MediaModel media = fragment.medias.get(fragment.lastSelected).getResources().get(0);
                    HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(),HashMap.class);
                    Object temp = pathMap.get(media.getThumbnailUrl());
                    // A missing or non-string map entry leaves path null, which is still passed to
                    // openPath.
                    if(temp instanceof String) path = (String) temp;
                    fragment.openPath(path);
                }else{
                    Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
                }
            }else if(fragment.medias.get(fragment.lastSelected).getMediaType() == 1){
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
                Object temp = pathMap.get(fragment.medias.get(fragment.lastSelected).getThumbnailUrl());
                if(temp instanceof String) path = (String) temp;
                fragment.openPath(path);
            }else{
                Toast.makeText(fragment.requireContext(),R.string.unsupport,Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on both branches, so the action dialog closes even after the toast.
        fragment.getActionDialog().dismiss();
    }
}
