/*
 * Follows a batch of OkDownload tasks run as one DownloadContext for the shortcode fragment.
 * taskEnd runs once per task: it counts the task toward the fragment's progress bar, logs failures
 * to analytics, and saves a completed file to media storage as an image or a video by its tag.
 * queueEnd runs after the batch and calls onDownloadFinished, clears isDownloading and resets the
 * bar.
 */
package app.home.download

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import app.data.prefs.MediaSaver
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.FileInputStream
import kotlinx.coroutines.launch

class MultipleDownloadListener internal constructor(val fragment: NewShortCodeFragment) : DownloadContextListener {
    override fun taskEnd(
        context: DownloadContext,
        task: DownloadTask,
        cause: EndCause,
        realCause: java.lang.Exception?,
        remainCount: Int
    ) {

        Log.v(fragment.TAG, "task:$task is finished")

        // Counted before the failure check, so failed tasks advance the bar too; with taskCount 4,
        // the third end sets 3 * 100 / 4 = 75.
        fragment.finishedCount++
        fragment.binding.progressView.value = fragment.finishedCount.toFloat() * 100 / fragment.taskCount

        // A completed task whose file is missing passes this check and is then skipped by the null
        // check below, with no event logged.
        if (realCause != null || cause != EndCause.COMPLETED) {
            val error = "${realCause?.message}"

            Firebase.analytics.logEvent("download_fail") {
                param("download_fail_error", error)
            }
            return
        }

        val file = task.file.takeIf { it?.exists() == true }
        if (file != null) {
            // tag value 1 marks an image; anything else is copied as a stream
            if (task.getTag(fragment.typeKey) == 1) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    // Uses the application context, so saving does not go through the fragment's
                    // own context.
                    val uri = MediaSaver.saveBitmap(BaseApplication.getAppContext(), bitmap)
                    if (uri != null) {
                        fragment.savedUris[task.url] = uri
                    }
                    file.delete()
                }
            } else {
                FileInputStream(file).use {
                    val uri = MediaSaver.saveVideo(BaseApplication.getAppContext(), it)
                    if (uri != null) {
                        fragment.savedUris[task.url] = uri
                    }
                }
                file.delete()
            }
        }
    }

    override fun queueEnd(context: DownloadContext) {
        fragment.lifecycleScope.launch {
            fragment.onDownloadFinished()
        }
        fragment.isDownloading = false
        fragment.binding.progressView.visibility = View.INVISIBLE
        fragment.binding.progressView.value = 0f
        // Shows download_finish whatever the individual tasks' causes were, even if every task
        // failed.
        fragment.showToast(R.string.download_finish)
    }
}
