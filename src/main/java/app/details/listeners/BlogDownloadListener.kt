/*
 * Receives OkDownload callbacks for a batch of blog media downloads and moves each finished file
 * into the saved media store. taskEnd runs once per task: it advances the activity's shared
 * finishedCount and progress bar, reports failures to Firebase Analytics, and on success hands the
 * file to MediaSaver, recording the saved path in the activity's savedUris under the task URL.
 * queueEnd runs once the batch is over and hands control back to the activity.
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
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream

class BlogDownloadListener(val activity: BlogDetailsActivity): DownloadContextListener {

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, e: Exception?, remainCount: Int) {
        Log.e(activity.TAG, e?.message + "")
        // The count rises before the failure check, so failed tasks also move the bar; with 2 of 4
        // tasks ended the value is 2 * 100 / 4 = 50.
        activity.finishedCount++
        activity.getBinding().progressView.setValue(activity.finishedCount.toFloat() * 100 / activity.totalCount)
        if (e != null || cause != EndCause.COMPLETED) {
            val params = Bundle()
            // When e is null but the cause is not COMPLETED, Kotlin turns null plus an empty
            // string into the text "null".
            val message = e?.message + ""
            params.putString("download_fail_error", message)
            Firebase.analytics.logEvent("download_fail", params)
            // A failed or cancelled task is only logged; no path is saved for its URL.
            return
        }
        val singleFile: File = task.file ?: return
        if (!singleFile.exists()) {
            return
        }
        // tag value 1 marks an image
        if (task.getTag(activity.typeKey) == 1) {
            // The temporary download is deleted only when decoding gives a bitmap; a file that
            // cannot be decoded stays where it is.
            val bitmap = BitmapFactory.decodeFile(singleFile.absolutePath)
            if (bitmap != null) {
                val path = MediaSaver.saveBitmap(activity, bitmap)
                if (path != null) {
                    activity.savedUris[task.url] = path
                }
                singleFile.delete()
            }
        } else {
            FileInputStream(singleFile).use { ins ->
                val path = MediaSaver.saveVideo(activity, ins)
                if (path != null) {
                    activity.savedUris[task.url] = path
                }
            }
            // Deletion comes after use has closed the stream, so the file is not removed while it
            // is still open.
            singleFile.delete()
        }
    }

    override fun queueEnd(context: DownloadContext) {
        activity.lifecycleScope.launch {
            activity.onDownloadFinished()
        }
        activity.getBinding().progressView.visibility = View.INVISIBLE
        activity.getBinding().progressView.setValue(0f)
        Toast.makeText(activity, R.string.download_finish, Toast.LENGTH_SHORT).show()
    }
}
