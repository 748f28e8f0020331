/*
 * Starts saving every media in the fragment: each media is paired with the record at the same
 * index and passed to saveMedia, then one SaveAllTask coroutine is launched in the fragment's
 * lifecycle scope and the download dialog is closed.
 */
package app.ui.download.listeners;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.prirorel.videodownloader.models.MediaModel;
import com.prirorel.videodownloader.models.Record;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Gọi tác vụ save tất cả
 */
public final class SaveAllClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public SaveAllClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        for(MediaModel media : fragment.medias){
            // indexOf returns the first equal element, so duplicate media entries all pair with
            // the record of the first occurrence.
            int index = fragment.medias.indexOf(media);
            Record record = fragment.records.get(index);
            fragment.saveMedia(media,record);
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SaveAllTask(fragment).run(continuation));
        fragment.getDownloadDialog().dismiss();
    }
}
