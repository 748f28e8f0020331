/*
 * Shows a dialog centred on screen at 85% of the display width with height fitted to its content.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class CenterDialog : Dialog {
    @JvmField
    var contentView: View? = null
   /**
    * Kept so show() can reach the hosting Activity's WindowManager.
    */
   private var context : Context? = null

    constructor(context: Context) : super(context) {
        this.context = context
    }


    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        this.context = context
    }

    fun setDialogView(v: View) {
        this.contentView = v
        setContentView(v)
    }



    override fun show() {
        super.show()
        val dialogWindow = window!!
        dialogWindow.setGravity(Gravity.CENTER)

        val lp = dialogWindow.attributes

        // The dialog must be built with an Activity context; any other Context makes this cast
        // throw ClassCastException.
        val manager = (context as Activity).windowManager
        val metrics = DisplayMetrics()
        manager.getDefaultDisplay().getMetrics(metrics)

        // On a display 1080 px wide this gives 918 px.
        lp.width = (metrics.widthPixels * 0.85).toInt() //宽度占全屏85%




        //高度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
    }
}
