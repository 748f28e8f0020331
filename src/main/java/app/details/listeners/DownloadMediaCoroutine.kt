/*
 * Starts downloading the activity's media into the app's external Downloads directory, unless a
 * record already exists for recordKey. For type 8, each resource with a URL becomes one task in a
 * DownloadContext queue that reports to BlogDownloadListener, and the activity's counters are
 * reset for the batch. Any other type enqueues a single task with BlogDetailsDownloadListener. It
 * changes views and shows a Toast, so it must run on the main thread.
 */
package app.details.listeners

import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.room.RecordDB
import app.binding.BlogDetailsBinding
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask

class DownloadMediaCoroutine constructor(private val activity: BlogDetailsActivity) {

    suspend fun execute() {
        // A null recordKey skips the lookup and counts as no record, so the download goes ahead.
        val mRecord = if (activity.recordKey == null) null
        else RecordDB.getInstance().recordDao.findByCode(activity.recordKey!!)

        // An existing record ends the call before the progress view is shown or any task is built.
        if (mRecord != null) {
            Toast.makeText(activity, R.string.exist, Toast.LENGTH_SHORT).show()
            return
        } else {
            (activity.getBinding() as BlogDetailsBinding).progressView.visibility = View.VISIBLE
            // Type 8 queues every resource together: type 1 resources fetch thumbnailUrl, all
            // others fetch videoUrl.
            if (activity.mediaInfo.mediaType == 8) {
                val mediaInfo = activity.mediaInfo
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                // Creates the directory with any missing parents before the tasks point at it.
                if (!dir!!.exists()) {
                    dir.mkdirs()
                }
                val settings = DownloadContext.QueueSet()
                settings.setMinIntervalMillisCallbackProcess(300)
                val tasks = ArrayList<DownloadTask>()
                // Counts only queued tasks, so skipped resources lower the total. For example, 3
                // resources with one lacking a video URL give totalCount 2.
                var count = 0
                for (resource in mediaInfo.resources) {
                    var url: String?
                    if (resource.mediaType == 1) {
                        url = resource.thumbnailUrl
                    } else if (resource.videoUrl != null) {
                        url = resource.videoUrl!!
                    } else {
                        // Report the resource that has no video url
                        val bundle = Bundle()
                        // A null key is logged as a null value.
                        bundle.putString("video_url_null_event", activity.recordKey)
                        Firebase.analytics.logEvent("video_url_null", bundle)
                        url = null
                    }
                    // A resource without a URL is skipped instead of stopping the whole batch.
                    if (url == null) {
                        continue
                    }
                    // The callback interval comes from the queue settings, here always 300 because
                    // it was just set.
                    val task = DownloadTask(url, Uri.fromFile(dir), 0, 4096, 0x4000, 0x10000, 2000,
                            true, settings.minIntervalMillisCallbackProcess, null, null, false, false, null, 1, null)
                    tasks.add(task)
                    // The resource's media type is stored as a tag under typeKey, so it travels
                    // with the task.
                    task.addTag(activity.typeKey, resource.mediaType)
                    count += 1
                }
                // Set before the queue starts, so finishedCount begins at zero for this batch.
                activity.totalCount = count
                activity.finishedCount = 0
                // A single listener serves every task in the queue.
                DownloadContext.Builder(settings, tasks).setListener(BlogDownloadListener(activity)).build().start(null, false)
            } else {
                val task: DownloadTask
                val mediaInfo = activity.mediaInfo
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                if (!dir!!.exists()) {
                    dir.mkdirs()
                }
                // Any type other than 8 downloads one file: thumbnailUrl for type 1, and videoUrl
                // for every other type.
                if (mediaInfo.mediaType == 1) {
                    task = DownloadTask(
                            mediaInfo.thumbnailUrl,
                            Uri.fromFile(dir),
                            0, 4096, 0x4000, 0x10000, 2000, true, 16,
                            null, null, false, false, null, 1, null
                    )
                    task.addTag(activity.typeKey, 1)
                } else {
                    // videoUrl must be non-null here, because the !! throws before any task is
                    // built.
                    task = DownloadTask(
                            mediaInfo.videoUrl!!,
                            Uri.fromFile(dir),
                            0, 4096, 0x4000, 0x10000, 2000, true, 16,
                            null, null, false, false, null, 1, null
                    )
                    task.addTag(activity.typeKey, 2)
                }
                // Unlike the type 8 batch, this single task gets its own listener when it is
                // enqueued.
                task.enqueue(BlogDetailsDownloadListener(activity))
            }
        }
    }
}
