/*
 * Loads the download record for the current post, keeping it on the activity, and then opens the
 * saved file. From Android N on this goes through the activity's options dialog; older versions
 * call TagDetailsActivity.openFile directly. Older versions open only images, and a video or a
 * multi-resource post without resources gets an unsupported toast.
 */
package app.details.listeners

import android.os.Build
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.room.RecordDB

/**
 * Sets the downloaded image as wallpaper, through the options dialog from N on; needs a saved
 * record for the source URL first.
 */
class TagOpenDialogJob(private var activity: TagDetailsActivity?) {

    suspend fun run() {
        val repository = RecordDB.getInstance().recordDao
        val hasRecord = repository.findByCode(activity!!.sourceUrl!!)
        // Either a record already held by the activity or one found in RecordDB by sourceUrl is
        // enough to go on.
        if (activity!!.record == null && hasRecord == null) {
            Toast.makeText(activity!!, R.string.download_first, Toast.LENGTH_SHORT).show()
            return
        }
        if (activity!!.record == null) {
            activity!!.record = hasRecord
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity!!.getOptionsDialog().show()
        } else {
            var pathInfoMap: HashMap<*, *>
            if (activity!!.mediaInfo.mediaType == 8) {
                // The pager's current page chooses which resource of the post is opened.
                val selectIndex = activity!!.getBinding().viewPager.currentItem
                if (activity!!.mediaInfo.resources.isNotEmpty()) {
                    val mediaInfo = activity!!.mediaInfo.resources[selectIndex]
                    if (mediaInfo.mediaType == 1) {
                        // record.paths is parsed as a JSON map keyed by media URL, so the image's
                        // thumbnailUrl looks up its file; a missing key gives null.
                        pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
                        TagDetailsActivity.openFile(activity!!, pathInfoMap[mediaInfo.thumbnailUrl] as? String)
                    } else {
                        Toast.makeText(activity!!, R.string.unsupport, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity!!, R.string.unsupport, Toast.LENGTH_SHORT).show()
                }
            } else if (activity!!.mediaInfo.mediaType == 1) {
                pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
                TagDetailsActivity.openFile(activity!!, pathInfoMap[activity!!.mediaInfo.thumbnailUrl] as? String)
            } else {
                Toast.makeText(activity!!, R.string.unsupport, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
