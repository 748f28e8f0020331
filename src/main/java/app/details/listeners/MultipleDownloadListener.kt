/*
 * Tracks a batch of downloads run as one download context. Each finished task bumps the activity's
 * count and updates the circular progress. A failed task is logged to analytics and skipped. A
 * finished file is decoded as an image or streamed as a video to MediaSaver, its result is kept in
 * savedPaths under the task URL, and the temporary file is deleted. When the whole queue ends, the
 * record is saved in a coroutine and the progress view is reset.
 */
package app.details.listeners

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.data.prefs.MediaSaver
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.FileInputStream
import kotlinx.coroutines.launch

class MultipleDownloadListener(private val activity: TagDetailsActivity) : DownloadContextListener {

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, e: Exception?, remainCount: Int) {
        Log.e(activity.TAG, e?.message.toString() + "")
        // Failed tasks count too, so progress reaches 100 once every task has ended; for example,
        // 3 of 4 ended gives 3 * 100 / 4 = 75.
        activity.downloadedCount++
        activity.binding.circleProgress.setValue(activity.downloadedCount.toFloat() * 100 / activity.totalCount)

        if (e != null || cause != EndCause.COMPLETED) {
            val value = e?.message.toString() + ""
            val analytics = Firebase.analytics
            val bundle = Bundle()
            bundle.putString("download_fail_error", value)
            analytics.logEvent("download_fail", bundle)
            return
        }

        val f = task.file ?: return

        if (f.exists()) {

            // a tag value of 1 marks an image task
            if (task.getTag(activity.typeKey) == 1) {
                // A file that fails to decode gives null, so nothing is saved and the file is left
                // in place.
                val bm = BitmapFactory.decodeFile(f.absolutePath)
                bm?.let {
                    MediaSaver.saveBitmap(activity, it)?.let { media ->
                        activity.savedPaths[task.url] = media
                    }
                    f.delete()
                }
            } else {
                FileInputStream(f).use {
                    MediaSaver.saveVideo(activity, it)?.let { uri ->
                        activity.savedPaths[task.url] = uri
                    }
                }
                f.delete()
            }
        }
    }

    override fun queueEnd(context: DownloadContext) {
        activity.lifecycleScope.launch {
            activity.saveRecord()
        }

        activity.binding.circleProgress.visibility = View.INVISIBLE
        activity.binding.circleProgress.setValue(0f)
        Toast.makeText(activity, R.string.download_finish, Toast.LENGTH_SHORT).show()
    }
}
