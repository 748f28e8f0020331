/*
 * Watches the login page in WebActivity: every finished page makes the WebView visible and reads
 * the cookies for its URL. Once they contain "sessionid", the whole cookie string is saved under
 * "cookie" in preferences and in BaseApplication.cookie, and the activity finishes with RESULT_OK.
 * A host lookup failure hides the WebView until a later page finishes loading.
 */
package app.ui.web

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.modules.web.WebActivity
import app.data.prefs.Prefs

class WebPageClient(private val activity: WebActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.binding.webView.visibility = View.VISIBLE

        // getCookie returns null when no cookies exist for this URL, which the check below covers.
        val cookies = CookieManager.getInstance().getCookie(url)

        Log.v(activity.TAG, "" + (cookies != null))

        // A session cookie means the login succeeded
        if (cookies != null && cookies.contains("sessionid")) {
            // apply writes to disk asynchronously, so the in-memory cookie below is what other
            // code sees at once.
            Prefs.prefs.edit().putString("cookie", cookies).apply()

         BaseApplication.cookie = cookies
         // The result must be set before finish() for the caller to receive RESULT_OK.
         activity.setResult(Activity.RESULT_OK)
         activity.finish()
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // WebResourceError.getErrorCode requires API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val error_code = error!!.errorCode
            Log.v(activity.TAG, error_code.toString())
            if (error_code == WebViewClient.ERROR_HOST_LOOKUP) {
                activity.binding.webView.visibility = View.GONE
            }
        }
    }
}
