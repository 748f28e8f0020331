/*
 * Mirrors the page load progress, from 0 to 100, onto WebActivity's progress bar and hides the bar
 * when loading completes.
 */
package app.ui.web

import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.prirorel.videodownloader.modules.web.WebActivity

class WebProgressClient(private val activity: WebActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Log.v("HomeFragment", newProgress.toString())
        activity.binding.progressBar.progress = newProgress



        // INVISIBLE keeps the bar's space, and any later progress below 100 shows it again.
        if (newProgress == 100) {
            activity.binding.progressBar.visibility = View.INVISIBLE


        } else {
            activity.binding.progressBar.visibility = View.VISIBLE
        }
    }
}
