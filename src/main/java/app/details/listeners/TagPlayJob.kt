/*
 * Shows the downloaded media of the current post inside TagDetailsActivity through showMedia,
 * whose second argument is true for a video and false for an image. A record must exist first,
 * either held by the activity or found in RecordDB by sourceUrl. The saved path is read from the
 * record's JSON paths map, keyed by the media URL.
 */
package app.details.listeners

import android.util.Log
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.room.RecordDB

class TagPlayJob(private var activity: TagDetailsActivity?) {

    suspend fun run() {
        val repository = RecordDB.getInstance().recordDao
        val hasRecord = repository.findByCode(activity!!.sourceUrl!!)
        if (activity!!.record == null && hasRecord == null) {
            Toast.makeText(activity!!, R.string.download_first, Toast.LENGTH_SHORT).show()
            return
        }
        if (activity!!.record == null) {
            activity!!.record = hasRecord
        }

        var pathInfoMap: HashMap<*, *>
        if (activity!!.mediaInfo.mediaType == 8) {
            // For a multi-resource post the pager's current page picks the resource, and that
            // resource's own type then selects thumbnailUrl or videoUrl as the key.
            val selectIndex = activity!!.getBinding().viewPager.currentItem
            Log.v(activity!!.TAG, selectIndex.toString())
            // An empty resources list has no page to show, so nothing is opened.
            val mediaInfo = activity!!.mediaInfo.resources.getOrNull(selectIndex) ?: return
            if (mediaInfo.mediaType == 1) {
                pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
                activity!!.showMedia(pathInfoMap[mediaInfo.thumbnailUrl] as? String, false)
            } else if (mediaInfo.mediaType == 2) {
                pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
                activity!!.showMedia(pathInfoMap[mediaInfo.videoUrl] as? String, true)
            }
        } else if (activity!!.mediaInfo.mediaType == 1) {
            pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
            activity!!.showMedia(pathInfoMap[activity!!.mediaInfo.thumbnailUrl] as? String, false)
        } else if (activity!!.mediaInfo.mediaType == 2) {
            pathInfoMap = activity!!.gson.fromJson(activity!!.record!!.paths, HashMap::class.java)
            activity!!.showMedia(pathInfoMap[activity!!.mediaInfo.videoUrl] as? String, true)
        }
    }
}
