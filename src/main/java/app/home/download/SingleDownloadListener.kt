/*
 * Drives one OkDownload task for the shortcode fragment: a toast at start, a progress bar filled
 * from byte counts, and on success a copy of the file into media storage through MediaSaver.
 * infoReady stores the total length on the fragment so that progress can divide by it. taskEnd
 * sets isDownloading false on both its failure and success paths. On success it saves by the
 * task's tag, records the Uri in savedUris by URL and calls onDownloadFinished.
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
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import java.io.FileInputStream
import kotlinx.coroutines.launch

class SingleDownloadListener internal constructor(val fragment: NewShortCodeFragment) : DownloadListener4() {

    override fun taskStart(task: DownloadTask) {
        fragment.showToast(R.string.download_start)
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause?,
        e: java.lang.Exception?,
        model: Listener4Assist.Listener4Model
    ) {
        Log.v(fragment.TAG, task.url)
        // Runs on every end, including success, when the logged message is the text null.
        Log.e(fragment.TAG, "${e?.message}")

        // Failure, a cancel or a missing file clears isDownloading and resets the bar before
        // returning, so a new download can start.
        if (e != null || cause != EndCause.COMPLETED || task.file?.exists() != true) {
            fragment.isDownloading = false
            fragment.binding.progressView.visibility = View.INVISIBLE
            fragment.binding.progressView.value = 0f

            // With no exception, as on a cancel, the template gives the text null.
            val error = "${e?.message}"

            Firebase.analytics.logEvent("download_fail") {
                param("download_fail_error", error)
            }

            fragment.showToast(R.string.download_failed)
            return
        }

        val file = task.file.takeIf { it?.exists() == true }
        // A completed task has its file here, since a missing one took the failure branch above,
        // which also resets isDownloading and the bar.
        if (file != null) {
            // tag value 1 marks an image; anything else is copied as a stream
            if (task.getTag(fragment.typeKey) == 1) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    // decodeFile returns null for data it cannot decode; then nothing is saved or
                    // deleted, but the finish steps below still run.
                    val uri = MediaSaver.saveBitmap(BaseApplication.getAppContext(), bitmap)
                    if (uri != null) {
                        // Keyed by URL, so a repeat download of the same URL replaces the earlier
                        // Uri.
                        fragment.savedUris[task.url] = uri
                    }
                    file.delete()
                }
            } else {
                // use closes the stream even if saveVideo throws; in that case the delete below is
                // skipped and isDownloading stays set.
                FileInputStream(file).use {
                    val uri = MediaSaver.saveVideo(BaseApplication.getAppContext(), it)
                    if (uri != null) {
                        fragment.savedUris[task.url] = uri
                    }
                }
                file.delete()
            }

            // Not awaited: the flag, bar and toast below are set without waiting for
            // onDownloadFinished, and the coroutine is cancelled when the fragment's lifecycle is
            // destroyed.
            fragment.lifecycleScope.launch {
                fragment.onDownloadFinished()
            }
            fragment.isDownloading = false
            fragment.binding.progressView.visibility = View.INVISIBLE
            fragment.binding.progressView.value = 0f
            fragment.showToast(R.string.download_finish)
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
        // Kept on the fragment because progress receives only an offset and divides it by this
        // total.
        fragment.totalLength = info.totalLength
    }

    override fun progress(task: DownloadTask?, currentOffset: Long) {
        Log.v(fragment.TAG, "current thread is：${Thread.currentThread().name}")
        // Percent of bytes, e.g. 512 of 2048 gives 25. An unknown (zero) length shows 0 rather
        // than infinity or NaN.
        val progress = if (fragment.totalLength > 0) currentOffset.toFloat() * 100 / fragment.totalLength else 0f
        fragment.binding.progressView.value = progress.toFloat()
    }

    /**
     * Block-level callbacks are left empty; progress already reports the whole task's offset.
     */
    override fun progressBlock(task: DownloadTask?, blockIndex: Int, currentBlockOffset: Long) {

    }

    override fun blockEnd(task: DownloadTask?, blockIndex: Int, info: BlockInfo?) {

    }
}
