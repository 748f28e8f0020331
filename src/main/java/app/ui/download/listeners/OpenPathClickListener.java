/*
 * Shows the downloaded file of the currently selected media by looking up its local path in the
 * selected record's JSON path map. The fragment's medias and records lists are read at the same
 * index, lastSelected, so they must stay aligned. Map keys are source URLs: the thumbnail URL for
 * type 1 and the video URL for type 2, and the boolean passed to showMedia is true only for the
 * video case.
 */
package app.ui.download.listeners;

import android.view.View;

import com.prirorel.videodownloader.models.MediaModel;

import java.util.HashMap;

/**
 * Mở file ảnh hoặc video của media đang chọn
 */
public final class OpenPathClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public OpenPathClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // -1 means nothing is selected; the size check skips an index left over after the media
        // list shrank.
        if(fragment.lastSelected != -1 && fragment.lastSelected < fragment.medias.size()){
            MediaModel media = fragment.medias.get(fragment.lastSelected);
            if(media.getMediaType() == 8){
                // Gson with the raw HashMap.class yields a map of plain JSON values; only String
                // values are taken as paths, and any other entry leaves path null, which showMedia
                // still receives.
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
                // For type 8 only the first resource is shown; an empty resource list and types
                // other than 1 or 2 show nothing.
                if(media.getResources().isEmpty()) return;
                MediaModel firstResource = media.getResources().get(0);
                if(firstResource.getMediaType() == 1){
                    String path = null;
                    Object temp = pathMap.get(firstResource.getThumbnailUrl());
                    if(temp instanceof String) path = (String)temp;
                    fragment.showMedia(path,false);
                }else if(firstResource.getMediaType() == 2){
                    String path = null;
                    Object temp = pathMap.get(firstResource.getVideoUrl());
                    if(temp instanceof String) path = (String)temp;
                    fragment.showMedia(path,true);
                }
            }else{
                HashMap<String,Object> pathMap = fragment.gson.fromJson(fragment.records.get(fragment.lastSelected).getPaths(), HashMap.class);
                if(media.getMediaType() == 1){
                    String path = null;
                    Object temp = pathMap.get(media.getThumbnailUrl());
                    if(temp instanceof String) path = (String)temp;
                    fragment.showMedia(path,false);
                }else if(media.getMediaType() == 2){
                    String path = null;
                    Object temp = pathMap.get(media.getVideoUrl());
                    if(temp instanceof String) path = (String)temp;
                    fragment.showMedia(path,true);
                }
            }
        }
    }
}
