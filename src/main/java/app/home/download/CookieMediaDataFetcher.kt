package app.home.download

import android.util.Log
import android.view.View
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.api.UrlService
import java.util.concurrent.TimeUnit
import l.z
import o.b0

/**
 * Uses the saved cookie to query the GraphQL endpoint for the current shortcode. Callers reach
 * this only when BaseApplication.o is non-null, because it is dereferenced with !!.
 */
internal suspend fun NewShortCodeFragment.getMediaDataByCookie() {
    try {
        val headerMap = hashMapOf<String, String>()
        headerMap["Cookie"] = BaseApplication.o!!
        headerMap["User-Agent"] =
            "Mozilla/5.0 (Linux; Android 10; SM-G973F Build/QP1A.190711.020; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/86.0.4240.198 Mobile Safari/537.36 Instagram 166.1.0.42.245 Android (29/10; 420dpi; 1080x2042; samsung; SM-G973F; beyond1; exynos9820; en_GB; 256099204)"
        val params = hashMapOf<String, String>()
        // If there is no shortcode, nothing runs and no dialog is dismissed here.
        params["shortcode"] = getShortcode() ?: return
        val client = z(z.b_2().apply {
            q_2 = false
            p = false
            a(30, TimeUnit.SECONDS)
            c(30, TimeUnit.SECONDS)
            b(30, TimeUnit.SECONDS)
        })
        Log.v("ApiClient", "http://203.0.113.10:3000")
        val api =
            b0.b_2().apply {
                a("http://203.0.113.10:3000")
                c(client)
                d.add(o.g0.a.a.c())
            }
                .b()
                .b(UrlService::class.java)
        val response = api.getWithQuery(
            "https://www.instagram.com/graphql/query/",
            headerMap,
            "477b65a610463740ccdb83135b2014db",
            gson.f(params)
        )
        // The dialog is dismissed before the status check, so both success and not-found paths
        // leave it closed.
        if (!isActivityDead()) {
            progressDialog.dismiss()
        }
        val apiResponse = response.b
        // A non-200 status or an empty body counts as not found, not as a failure.
        if (response.a.p == 200 && apiResponse != null) {
            val data = apiResponse.o("data")
                .i()
                .o("shortcode_media")
                .i()
            mediaModel = parseMedia(data)
            refreshMedia()
            interstitialAd?.d(n0())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            if (mediaModel?.type == 8) showCarousel(mediaModel!!)
            else showSingleMedia(mediaModel!!)
        } else showToast(R.string.not_found)
    } catch (e: Exception) {
        binding.progressView.visibility = View.INVISIBLE
        binding.progressView.setValue(0F)
        Log.e(logTag, e.message.toString())
        showToast(R.string.failed)
        if (!isActivityDead()) {
            progressDialog.dismiss()
        }
    }
}
