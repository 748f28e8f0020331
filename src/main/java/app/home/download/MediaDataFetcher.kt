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
 * Tries the proxied public fetch first. On a non-200 status or an empty body it uses the saved
 * cookie when one exists, otherwise it shows the login dialog.
 */
internal suspend fun NewShortCodeFragment.getMediaData(shortcode: String) {
    try {
        val url = buildMediaUrl(shortcode)
        val base = BaseApplication.n
        // The target URL is appended as-is, without encoding, so any query characters in it become
        // part of this request's own query.
        val scrapeDoCall = "https://api.scrape.do?token=YOUR_SCRAPE_DO_TOKEN&url=" + url
        val client =
            z(z.b_2().apply {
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
        val response = api.getUrl(scrapeDoCall)
        val apiResponse = response.b
        // A 200 status alone is not enough, because the body may still be null.
        if (response.a.p == 200 && apiResponse != null) {
            if (!isActivityDead()) {
                progressDialog.dismiss()
            }
            // A missing "graphql" or "shortcode_media" member throws here and ends in the catch
            // below.
            val json = apiResponse.o("graphql").i().o("shortcode_media").i()
            mediaModel = parseMedia(json)
            refreshMedia()
            interstitialAd?.d(n0())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            // Type 8 goes to the carousel view and every other type to the single-media view.
            if (mediaModel?.type == 8) showCarousel(mediaModel!!)
            else showSingleMedia(mediaModel!!)
        } else {
            // cookie login fetch
            if (BaseApplication.o == null) {
                if (!isActivityDead()) {
                    loadingDialog.show()
                    progressDialog.dismiss()
                }
            } else {
                getMediaDataByCookie()
            }
        }
    } catch (e: Exception) {
        // Every failure clears the progress view and shows the generic failure toast.
        binding.progressView.visibility = View.INVISIBLE
        binding.progressView.setValue(0F)
        Log.e(logTag, e.message.toString())
        showToast(R.string.failed)
        if (!isActivityDead()) {
            progressDialog.dismiss()
        }
    }
}
