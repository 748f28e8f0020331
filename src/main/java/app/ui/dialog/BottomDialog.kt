/*
 * Shows a dialog docked to the screen bottom, as wide as the screen and as tall as its content.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class BottomDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    @JvmField
    var contentView: View? = null
    fun setDialogView(v: View) {
        this.contentView = v
        setContentView(v)
    }

    /**
     * The layout is applied after super.show(), so every call re-applies bottom gravity, full
     * width and wrapped height.
     */
    override fun show() {
        super.show()
        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
    }
}
