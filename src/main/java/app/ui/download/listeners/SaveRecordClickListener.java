/*
 * Saves only the selected media: the record and media at lastSelected go to saveMedia, then a
 * SaveRecordTask for that record runs as a coroutine in the fragment's lifecycle scope, so it is
 * cancelled when that lifecycle is destroyed.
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
 * Nhấn để lưu tiếp 1 record
 */
public final class SaveRecordClickListener implements View.OnClickListener{
    public final DownloadFragment fragment;
    public SaveRecordClickListener(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no selection (-1) the click does nothing; otherwise the index must be valid for
        // both records and medias.
        if(fragment.lastSelected != -1){
            Record record = fragment.records.get(fragment.lastSelected);
            MediaModel media = fragment.medias.get(fragment.lastSelected);
            fragment.saveMedia(media,record);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SaveRecordTask(record, fragment).run(continuation));
        }
    }
}
