/*
 * Starts the download of the media shown in TagDetailsActivity, unless RecordDB already holds a
 * record for its source URL. A multi-resource post (type 8) becomes one OkDownload DownloadContext
 * whose tasks report to MultipleDownloadListener, with totalCount and downloadedCount on the
 * activity set for that batch. Any other post becomes a single task that reports to
 * SingleDownloadListener. Each task carries a media type under the activity's typeKey tag, which
 * tells images from videos.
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
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.room.RecordDB
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask

class TagInitJob(private var activity: TagDetailsActivity?) {

    suspend fun run() {
        val repository = RecordDB.getInstance().recordDao
        // The record lookup keyed by sourceUrl is the duplicate guard: a post that is already
        // recorded is not downloaded again.
        val hasRecord = repository.findByCode(activity!!.sourceUrl!!)
        if (hasRecord != null) {
            Toast.makeText(activity!!, R.string.exist, Toast.LENGTH_SHORT).show()
            return
        }
        activity!!.getBinding().circleProgress.visibility = View.VISIBLE
        // type 8: a post with several resources
        if (activity!!.mediaInfo.mediaType == 8) {
            val mediaInfo = activity!!.mediaInfo
            // Files go to the app's own external Downloads folder, which is created here if needed
            // before any task writes to it.
            val dir = activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val downloadUri = Uri.fromFile(dir)

            val queueSet = DownloadContext.QueueSet()
            // The 300 ms minimum callback interval is set on the queue, while each bound task sets
            // its own 16 ms.
            queueSet.setMinIntervalMillisCallbackProcess(300)
            val contextBuilder = queueSet.commit()
            var urlCnt = 0
            for (media in mediaInfo.resources) {
                var downloadUrl: String? = null
                // Images (type 1) are fetched from thumbnailUrl; any other resource needs a
                // videoUrl, and one without it is reported to analytics and skipped.
                if (media.mediaType == 1) {
                    downloadUrl = media.thumbnailUrl
                } else if (media.videoUrl != null) {
                    downloadUrl = media.videoUrl!!
                } else {
                    val params = Bundle()
                    params.putString("video_url_null_event", activity!!.sourceUrl!!)
                    Firebase.analytics.logEvent("video_url_null", params)
                }
                if (downloadUrl == null) {
                    continue
                }
                // setPassIfAlreadyCompleted(false) makes the task download again even when a
                // completed file is already present.
                val downloadTask = contextBuilder.bind(
                    DownloadTask.Builder(downloadUrl, downloadUri)
                        .setMinIntervalMillisCallbackProcess(16)
                        .setPassIfAlreadyCompleted(false)
                        .setConnectionCount(1)
                )
                downloadTask.addTag(activity!!.typeKey, media.mediaType)
                // urlCnt counts only bound tasks, so for three resources where one video lacks a
                // URL, totalCount becomes 2.
                urlCnt++
            }

            activity!!.totalCount = urlCnt
            activity!!.downloadedCount = 0
            val resultListener = MultipleDownloadListener(activity!!)
            contextBuilder.setListener(resultListener)
            // The second argument, false, runs the bound tasks in parallel rather than one after
            // another.
            contextBuilder.build().start(null, false)
        } else {
            val mediaInfo = activity!!.mediaInfo
            val dir = activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val downloadUri = Uri.fromFile(dir)

            if (mediaInfo.mediaType == 1) {
                val downloadUrl = mediaInfo.thumbnailUrl
                val downloadTask = DownloadTask.Builder(downloadUrl, downloadUri)
                    .setMinIntervalMillisCallbackProcess(16)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .build()
                // The type tag is fixed here, 1 for the image and 2 otherwise, instead of being
                // copied from mediaInfo.mediaType.
                downloadTask.addTag(activity!!.typeKey, 1)
                downloadTask.enqueue(SingleDownloadListener(activity!!))
            } else {
                val downloadUrl = mediaInfo.videoUrl!!
                val downloadTask = DownloadTask.Builder(downloadUrl, downloadUri)
                    .setMinIntervalMillisCallbackProcess(16)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .build()
                downloadTask.addTag(activity!!.typeKey, 2)
                downloadTask.enqueue(SingleDownloadListener(activity!!))
            }
        }
    }
}
