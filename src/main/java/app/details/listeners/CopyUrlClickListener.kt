/*
 * Copies the current media item's URL to the clipboard as plain text and confirms with a short
 * toast.
 */
package app.details.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.TagDetailsActivity

class CopyUrlClickListener(val activity: TagDetailsActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // clip the data
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The "label" text is only the clip's description; the URL itself is the clipboard
        // content.
        val clipData = ClipData.newPlainText("label", activity.mediaInfo.url)
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
