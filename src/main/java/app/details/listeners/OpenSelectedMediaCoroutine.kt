/*
 * Opens the downloaded file for the current item with openMedia. It first resolves the record from
 * activity.record, then from the database by recordKey, and shows a download-first Toast if
 * neither is found. The local path comes from the record's JSON paths map. Type 1 items are keyed
 * by thumbnail URL and opened with false, type 2 items by video URL and opened with true. For type
 * 8, the item is the resource at the ViewPager's current page.
 */
package app.details.listeners

import android.util.Log
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.room.RecordDB
import app.binding.BlogDetailsBinding

class OpenSelectedMediaCoroutine constructor(private val activity: BlogDetailsActivity) {

    suspend fun execute() {
        val mRecord = if (activity.recordKey == null) null
        else RecordDB.getInstance().recordDao.findByCode(activity.recordKey!!)

        // The cached record is preferred, and the database result is stored on the activity only
        // when none is cached.
        if (activity.record != null || mRecord != null) {
            if (activity.record == null){
                activity.record = mRecord
            }
            if (activity.mediaInfo.mediaType == 8) {
                val selectIndex = (activity.getBinding() as BlogDetailsBinding).viewPager.currentItem
                Log.v(activity.TAG, selectIndex.toString())

                // getOrNull makes an out-of-range page return quietly. For example, page 3 of a
                // post with 2 resources opens nothing.
                val infoModel = activity.mediaInfo.resources.getOrNull(selectIndex) ?: return
                // Resources of any type other than 1 or 2 are ignored without any feedback.
                if(infoModel.mediaType == 1){
                    val recordPathMap = activity.gson
                            .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                    // A missing or non-String entry becomes null, and that null is still passed to
                    // openMedia.
                    val path = recordPathMap[infoModel.thumbnailUrl] as? String
                    activity.openMedia(path, false)
                }else if(infoModel.mediaType == 2){
                    val recordPathMap = activity.gson
                            .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                    val path = recordPathMap[infoModel.videoUrl] as? String
                    activity.openMedia(path, true)
                }

            } else if (activity.mediaInfo.mediaType == 1) {
                val recordPathMap = activity.gson
                        .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                val path = recordPathMap[activity.mediaInfo.thumbnailUrl] as? String
                activity.openMedia(path, false)
            } else if (activity.mediaInfo.mediaType == 2) {
                val recordPathMap = activity.gson
                        .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                val path = recordPathMap[activity.mediaInfo.videoUrl] as? String
                activity.openMedia(path, true)
            }
        } else {
            Toast.makeText(activity, R.string.download_first, Toast.LENGTH_SHORT).show()
        }
    }
}
