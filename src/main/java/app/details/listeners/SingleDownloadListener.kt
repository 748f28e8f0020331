/*
 * Follows one download through okdownload's DownloadListener4 callbacks and drives the activity's
 * circular progress view. infoReady stores the total length that progress uses for the percentage.
 * taskEnd either reports a failure (analytics event, reset view, toast) or hands the file to
 * MediaSaver as an image or a video. On that path it keeps the result in savedPaths under the task
 * URL, deletes the temporary file and saves the record in a coroutine. The connect and block
 * callbacks are left empty.
 */
package app.details.listeners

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
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import java.io.FileInputStream
import android.graphics.BitmapFactory
import kotlinx.coroutines.launch

class SingleDownloadListener(private val activity: TagDetailsActivity) : DownloadListener4() {

    override fun taskStart(task: DownloadTask) {
        Toast.makeText(activity, R.string.download_start, Toast.LENGTH_SHORT).show()
    }

    override fun connectStart(task: DownloadTask, id: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {

    }

    override fun connectEnd(task: DownloadTask, id: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {

    }

    override fun infoReady(task: DownloadTask?, info: BreakpointInfo, isResume: Boolean, model: Listener4Assist.Listener4Model) {
        // Kept on the activity because progress receives only byte counts, not the total.
        activity.totalLength = info.totalLength
    }

    override fun progress(task: DownloadTask?, soFarBytes: Long) {
        Log.v(activity.TAG, "current thread is：" + Thread.currentThread().name)
        // The guard avoids dividing by a total that is zero or negative; for example, 2,500,000 of
        // 10,000,000 bytes gives 25.
        val progress: Float = if (activity.totalLength > 0) soFarBytes.toFloat() * 100 / activity.totalLength else 0f
        activity.binding.circleProgress.setValue(progress)
    }

    override fun blockEnd(task: DownloadTask?, blockCount: Int, info: BlockInfo?) {

    }

    override fun progressBlock(task: DownloadTask?, blockIndex: Int, currentBlockOffset: Long) {

    }

    override fun taskEnd(task: DownloadTask, cause: EndCause?, e: Exception?, model: Listener4Assist.Listener4Model) {
        Log.v(activity.TAG, task.url)
        Log.e(activity.TAG, e?.message.toString() + "")

        // A missing file counts as a failure too, so the success path below only runs with a file
        // on disk.
        if (e != null || cause != EndCause.COMPLETED || task.file?.exists() != true) {
            // With no exception, e?.message is null and toString() turns it into the text null,
            // which is what gets reported.
            val value = e?.message.toString() + ""
            val analytics = Firebase.analytics
            val bundle = Bundle()
            bundle.putString("download_fail_error", value)
            analytics.logEvent("download_fail", bundle)
            activity.binding.circleProgress.visibility = View.INVISIBLE
            activity.binding.circleProgress.setValue(0f)
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show()
            return
        }

        val f = task.file ?: return

        if (f.exists()) {

            // a tag value of 1 marks an image task
            if (task.getTag(activity.typeKey) == 1) {
                // A decoding failure yields null; then nothing is saved and the file is kept, but
                // the finishing steps below still run.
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

            // saveRecord runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed first.
            activity.lifecycleScope.launch {
                activity.saveRecord()
            }

            activity.binding.circleProgress.visibility = View.INVISIBLE

            activity.binding.circleProgress.setValue(0f)

            Toast.makeText(activity, R.string.download_finish, Toast.LENGTH_SHORT).show()
        }
    }
}
