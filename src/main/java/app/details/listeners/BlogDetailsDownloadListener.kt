/*
 * Reports one OkDownload task to the blog details activity: a toast at start, a progress bar
 * filled from byte counts, and on success a copy of the file into media storage through
 * MediaSaver. infoReady stores the total length on the activity, and progress divides each offset
 * by it. taskEnd does one of two things. It either logs a download_fail event and hides the bar,
 * or it saves the file as an image or a video by its tag, records the Uri in savedUris, deletes
 * the file and calls onDownloadFinished.
 */
package app.details.listeners

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.prirorel.videodownloader.R
import app.data.prefs.MediaSaver
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import java.io.FileInputStream
import kotlinx.coroutines.launch

class BlogDetailsDownloadListener internal constructor(private val activity: BlogDetailsActivity) :
    DownloadListener4() {

    override fun taskStart(task: DownloadTask) {
        Toast.makeText(activity, R.string.download_start, Toast.LENGTH_SHORT).show()
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause?,
        e: java.lang.Exception?,
        model: Listener4Assist.Listener4Model
    ) {

        // Runs on every end, success included; there e is null and the logged message is the text
        // null.
        Log.e(activity.TAG, "${e?.message}")

        // An exception, a cancel or a missing file ends the task here, so a failed download never
        // reaches the save step and the bar is reset and hidden.
        if (e != null || cause != EndCause.COMPLETED || task.file?.exists() != true) {

            // With no exception, as on a cancel, the template turns the null message into the text
            // null.
            val error = "${e?.message}"

            Firebase.analytics.logEvent("download_fail") {
                param("download_fail_error", error)
            }

            activity.binding.progressView.visibility = View.INVISIBLE
            activity.binding.progressView.value = 0f
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show()
            return
        }

        // A completed task has its file here, since a missing one took the failure branch above.
        val file = task.file.takeIf { it?.exists() == true }
        if (file != null) {
            // tag value 1 marks an image; anything else is copied as a stream
            if (task.getTag(activity.typeKey) == 1) {
                // decodeFile returns null for data it cannot decode; then nothing is saved or
                // deleted, yet the finish steps below still run.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    val uri = MediaSaver.saveBitmap(activity, bitmap)
                    if (uri != null) {
                        // Keyed by URL, so a second download of the same URL replaces the earlier
                        // Uri.
                        activity.savedUris[task.url] = uri
                    }
                    file.delete()
                }
            } else {
                // use closes the stream even if saveVideo throws; in that case the delete below
                // does not run.
                FileInputStream(file).use {
                    val uri = MediaSaver.saveVideo(activity, it)
                    if (uri != null) {
                        activity.savedUris[task.url] = uri
                    }
                }
                file.delete()
            }
            // The Job is not awaited, so the bar reset and toast below run without waiting for
            // onDownloadFinished; the coroutine is cancelled if the activity's lifecycle is
            // destroyed.
            activity.lifecycleScope.launch {
                activity.onDownloadFinished()
            }
            activity.binding.progressView.visibility = View.INVISIBLE
            activity.binding.progressView.value = 0f
            Toast.makeText(activity, R.string.download_finish, Toast.LENGTH_SHORT).show()
        }
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int, requestHeaderFields: Map<String, List<String>>
    ) {

    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
    }

    override fun infoReady(
        task: DownloadTask?,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4Assist.Listener4Model
    ) {
        // Kept on the activity because progress receives only an offset and divides it by this
        // total.
        activity.totalLength = info.totalLength
    }

    override fun progress(task: DownloadTask?, currentOffset: Long) {
        Log.v(activity.TAG, "current thread is：${Thread.currentThread().name}")
        // Percent of total, e.g. 250 of 1000 bytes gives 25. An unknown (zero) length shows 0
        // rather than infinity or NaN.
        val progress = if (activity.totalLength > 0) currentOffset.toFloat() * 100 / activity.totalLength else 0f
        activity.binding.progressView.value = progress.toFloat()
    }

    /**
     * Block-level callbacks are left empty; progress already gives the offset for the whole task.
     */
    override fun progressBlock(task: DownloadTask?, blockIndex: Int, currentBlockOffset: Long) {

    }

    override fun blockEnd(task: DownloadTask?, blockIndex: Int, info: BlockInfo?) {

    }
}
