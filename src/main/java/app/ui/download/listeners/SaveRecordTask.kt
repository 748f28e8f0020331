package app.ui.download.listeners

import com.prirorel.videodownloader.models.Record

/**
 * Saves the selected post into the gallery again and updates its record's paths.
 */
class SaveRecordTask(private val record: Record, private val fragment: DownloadFragment) {
    /**
     * Only files that saveMedia queued for this record are saved. With nothing queued, only the
     * toast and refresh happen.
     */
    suspend fun run() = fragment.savePending(listOf(record))
}
