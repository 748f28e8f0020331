/*
 * Copies the text of the first item of the system clipboard's primary clip into the fragment's
 * shortcode input when run.
 */
package app.home.download

import android.content.ClipboardManager
import android.content.Context

class PasteClipboardRunnable internal constructor(
    val fragment: NewShortCodeFragment
) :
    Runnable {
    override fun run() {
        // A detached fragment has no context, and then nothing is pasted.
        val clipboard = (fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE))
                as? ClipboardManager ?: return
        val primaryClip = clipboard.primaryClip
        if (primaryClip != null) {
            val itemAt = primaryClip.getItemAt(0)
            // Text is null for an item that holds only a URI or an intent.
            if (itemAt != null) fragment.binding.shortcodeInput.setText(itemAt.text)
        }
    }
}
