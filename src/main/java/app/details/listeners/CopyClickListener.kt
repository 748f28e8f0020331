/*
 * On click, puts the blog details screen's media caption on the system clipboard as plain text and
 * confirms with a short toast.
 */
package app.details.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity

class CopyClickListener(private val activity: BlogDetailsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val r = activity.mediaInfo.caption
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first argument is only the clip's descriptive label; the caption is the copied text.
        val clip = ClipData.newPlainText("label", r)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
