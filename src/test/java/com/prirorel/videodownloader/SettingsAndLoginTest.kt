/*
 * Tests the settings tab and the login WebActivity under Robolectric: version text, sharing and
 * feedback, the session cookie saved from the login page, page errors, and the logout row and its
 * effects. Web callbacks are driven by calling the WebView's stored client objects directly, with
 * a hand-made WebResourceError and a proxy WebResourceRequest, since no real page loads. The
 * cookie is tracked in three places the tests compare: BaseApplication.cookie, the cookie key in
 * Prefs and the WebView CookieManager.
 */
package com.prirorel.videodownloader

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import app.data.prefs.Prefs
import app.home.download.NewShortCodeFragment
import app.ui.settings.SettingFragment
import app.ui.web.WebPageClient
import app.ui.web.WebProgressClient
import com.prirorel.videodownloader.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsAndLoginTest {
    private val login = "https://www.instagram.com/accounts/login"

    /**
     * Tapping the mine row shows the settings fragment under tag tab3.
     */
    private fun settings(main: MainActivity): SettingFragment {
        main.binding.llMine.performClick()
        return main.supportFragmentManager.findFragmentByTag("tab3") as SettingFragment
    }

    /**
     * Builds WebActivity with the login url extra and runs setup(), so its WebView has already
     * been asked to load that url.
     */
    private fun web(): ActivityController<WebActivity> =
        Robolectric.buildActivity(WebActivity::class.java, Intent(TestSupport.app, WebActivity::class.java).putExtra("url", login)).setup()

    /**
     * Supplies only an error code and a fixed description.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = "e"
    }

    /**
     * A dynamic proxy fills the request parameter; its handler answers false to any call.
     */
    private val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false } as WebResourceRequest

    /** The settings tab shows the version, shares the store link through the chooser and shows the feedback dialog. */
    @Test
    fun settingsVersionShareAndFeedback() = TestSupport.reset().use {
        val main = TestSupport.start(MainActivity::class.java)
        val tab = settings(main)
        assertEquals("1.5.4", tab.binding.versionText.text.toString())
        tab.binding.shareLayout.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.prirorel.videodownloader&hl=en"))
        tab.binding.feedbackLayout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.feedbackstr), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dismissal is posted, so the main looper is idled before checking the dialog closed.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    /** Login: the page loads with both clients; a page without sessionid keeps the screen, one with it saves the cookie, which the next start reads back. */
    @Test
    fun loginSavesSessionCookie() = TestSupport.reset().use {
        val web = web().get()
        val view = shadowOf(web.binding.webView)
        assertEquals(login, view.lastLoadedUrl)
        val progress = view.webChromeClient as WebProgressClient
        // Progress 40 shows the bar and 100 hides it as INVISIBLE rather than GONE.
        progress.onProgressChanged(web.binding.webView, 40)
        assertEquals(View.VISIBLE, web.binding.progressBar.visibility)
        progress.onProgressChanged(web.binding.webView, 100)
        assertEquals(View.INVISIBLE, web.binding.progressBar.visibility)
        val page = view.webViewClient as WebPageClient
        // A page finish with a cookie lacking sessionid keeps the screen open and saves nothing
        // anywhere.
        CookieManager.getInstance().setCookie(login, "csrftoken=c")
        page.onPageFinished(web.binding.webView, login)
        assertFalse(web.isFinishing)
        assertNull(BaseApplication.cookie)
        assertNull(Prefs.prefs.getString("cookie", null))
        // Once sessionid is present, finishing the page saves the whole cookie string, sets
        // RESULT_OK and finishes.
        CookieManager.getInstance().setCookie(login, "sessionid=s1")
        page.onPageFinished(web.binding.webView, login)
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        val saved = BaseApplication.cookie!!
        assertTrue(saved.contains("sessionid=s1"))
        assertEquals(saved, Prefs.prefs.getString("cookie", null))
        // Clearing the field and rerunning the application's onCreate shows the cookie is read
        // back from Prefs at start.
        BaseApplication.cookie = null
        TestSupport.app.onCreate()
        assertEquals(saved, BaseApplication.cookie)
    }

    /** A host-lookup error hides the page, another error leaves it; the back frame closes the screen. */
    @Test
    fun loginPageErrorAndBack() = TestSupport.reset().use {
        val web = web().get()
        val page = shadowOf(web.binding.webView).webViewClient
        // A timeout leaves the WebView visible; only the host-lookup error hides it.
        page.onReceivedError(web.binding.webView, request, error(WebViewClient.ERROR_TIMEOUT))
        assertEquals(View.VISIBLE, web.binding.webView.visibility)
        page.onReceivedError(web.binding.webView, request, error(WebViewClient.ERROR_HOST_LOOKUP))
        assertEquals(View.GONE, web.binding.webView.visibility)
        // The surrounding frame acts as the back control and finishes the activity.
        web.binding.frameLayout.performClick()
        assertTrue(web.isFinishing)
    }

    /** The logout row follows the stored cookie on every resume. */
    @Test
    fun logoutRowShownOnlyWithCookie() = TestSupport.reset().use {
        // Kept as a controller so the activity can be paused and resumed below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val row = settings(main.get()).binding.logoutLayout
        assertEquals(View.INVISIBLE, row.visibility)
        // The row is evaluated on resume, so a pause and resume after setting the cookie makes it
        // visible.
        BaseApplication.cookie = "sessionid=s1"
        main.pause().resume()
        assertEquals(View.VISIBLE, row.visibility)
    }

    /** Logout drops the cookie from prefs, the app and the WebView store; the next fetch asks for a login instead of using it. */
    @Test
    fun logoutClearsCookie() = TestSupport.reset(cookie = "sessionid=s1").use { server ->
        CookieManager.getInstance().setCookie(login, "sessionid=s1")
        val main = TestSupport.start(MainActivity::class.java)
        val row = settings(main).binding.logoutLayout
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        assertNull(Prefs.prefs.getString("cookie", null))
        assertNull(BaseApplication.cookie)
        // getCookie returns null, so the WebView store lost the session as well.
        assertNull(CookieManager.getInstance().getCookie(login))
        assertEquals(View.INVISIBLE, row.visibility)
        assertEquals(main.getString(R.string.log_out), ShadowToast.getTextOfLatestToast())
        main.binding.llHome.performClick()
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as NewShortCodeFragment
        // With the cookie gone, a post link on the home tab must open the login dialog and send no
        // graphql request.
        home.binding.shortcodeInput.setText("https://www.instagram.com/p/ABC123/")
        home.binding.downloadText.performClick()
        TestSupport.waitFor { home.loginDialog.isShowing }
        assertTrue(server.requests().none { "graphql" in it })
    }
}
