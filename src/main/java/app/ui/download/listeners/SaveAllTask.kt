package app.ui.download.listeners

/**
 * Saves every listed post into the gallery again and updates the records' paths.
 */
class SaveAllTask(private val fragment: DownloadFragment) {
    /**
     * Passes a copy of the records, so the refresh inside savePending cannot change the list
     * passed in.
     */
    suspend fun run() = fragment.savePending(fragment.records.toList())
}
