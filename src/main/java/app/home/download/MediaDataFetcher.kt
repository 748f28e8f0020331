/*
 * Fetches the post's JSON through the proxy server, which is handed a scraping-service address
 * wrapping the built media URL, and reads graphql.shortcode_media into mediaModel for display. A
 * non-200 or empty reply falls back to authentication: with no saved cookie the login dialog
 * opens, otherwise getMediaDataByCookie retries the lookup. Exceptions reset the progress bar and
 * toast a failure.
 */
package app.home.download

import android.util.Log
import android.view.View
import com.prirorel.videodownloader.BaseApplication
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.api.UrlService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal suspend fun NewShortCodeFragment.getMediaData(shortcode: String) {
    try {
        val url = buildMediaUrl(shortcode)
        val base = BaseApplication.mContext
        val scrapeDoCall = "https://api.scrape.do?token=YOUR_SCRAPE_DO_TOKEN&url=" + url
        val client =
            OkHttpClient.Builder().apply {
                followRedirects(false)
                followSslRedirects(false)
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }.build()
        Log.v("ApiClient", "http://203.0.113.10:3000")
        val api =
            Retrofit.Builder().apply {
                baseUrl("http://203.0.113.10:3000")
                client(client)
                addConverterFactory(GsonConverterFactory.create())
            }
                .build()
                .create(UrlService::class.java)
        // Redirects are off, so a redirect reply is not 200 and leads to the login or cookie
        // branch.
        val response = api.getUrl(scrapeDoCall)
        val apiResponse = response.body()
        if (response.code() == 200 && apiResponse != null) {
            // Only the success path dismisses here; the login branch dismisses on its own, and the
            // cookie path leaves it to getMediaDataByCookie.
            if (!isActivityDead()) {
                progressDialog.dismiss()
            }
            val json = apiResponse.get("graphql").asJsonObject.get("shortcode_media").asJsonObject
            mediaModel = parseMedia(json)
            refreshMedia()
            interstitialAd?.show(requireActivity())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            if (mediaModel?.mediaType == 8) showCarousel(mediaModel!!)
            else showSingleMedia(mediaModel!!)
        } else {
            // cookie login fetch
            if (BaseApplication.cookie == null) {
                if (!isActivityDead()) {
                    // The login dialog opens before the progress dialog closes, and neither
                    // happens once the activity is dead.
                    loginDialog.show()
                    progressDialog.dismiss()
                }
            } else {
                // getMediaDataByCookie catches its own exceptions, so the catch below only sees
                // errors raised before this call.
                getMediaDataByCookie()
            }
        }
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
