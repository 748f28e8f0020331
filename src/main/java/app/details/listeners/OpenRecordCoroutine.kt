/*
 * Opens an already-downloaded item, or shows a download-first Toast when neither activity.record
 * nor a database lookup by recordKey finds a record. On Android N and later it shows the options
 * dialog. On older versions it looks up a local path by thumbnail URL in the record's JSON paths
 * map and passes it to applyImage, for type 1 items and for type 8 pages whose resource is type 1.
 */
package app.details.listeners

import android.os.Build
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.prirorel.videodownloader.room.RecordDB
import app.binding.BlogDetailsBinding

class OpenRecordCoroutine constructor(private val activity: BlogDetailsActivity) {
    suspend fun execute() {
        val mRecord = if (activity.recordKey == null) null
        else RecordDB.getInstance().recordDao.findByCode(activity.recordKey!!)

        // The cached activity.record takes priority, and the database result fills it only when it
        // is empty.
        if (activity.record != null || mRecord != null) {
            if (activity.record == null){
                activity.record = mRecord
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.getOptionsDialog().show()
            } else {
                if (activity.mediaInfo.mediaType == 8) {
                    val selectIndex = (activity.getBinding() as BlogDetailsBinding).viewPager.currentItem
                    // An empty resource list, or a selected resource of another type, falls
                    // through to the unsupported Toast.
                    if (activity.mediaInfo.resources.size > 0 && (activity.mediaInfo.resources.get(selectIndex).mediaType == 1)) {
                        val infoModel = activity.mediaInfo.resources[selectIndex]
                        val recordPathMap = activity.gson
                                .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                        // as? gives null when the URL is missing or the stored value is not a
                        // String, and that null still goes to applyImage.
                        val path = recordPathMap[infoModel.thumbnailUrl] as? String
                        activity.applyImage(path)
                    } else {
                        Toast.makeText(activity, R.string.unsupport, Toast.LENGTH_SHORT).show()
                    }
                } else if (activity.mediaInfo.mediaType == 1) {
                    val recordPathMap = activity.gson
                            .fromJson(activity.record!!.paths, HashMap::class.java) as HashMap<*, *>
                    val path = recordPathMap[activity.mediaInfo.thumbnailUrl] as? String
                    activity.applyImage(path)
                } else {
                    Toast.makeText(activity, R.string.unsupport, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Toast.makeText(activity, R.string.download_first, Toast.LENGTH_SHORT).show()
        }
    }
}
