/*
 * Queries a GraphQL endpoint through the proxy server's getWithQuery call, sending the saved
 * cookie, a fixed app user agent and the shortcode as JSON variables. A 200 reply with a body is
 * read at data.shortcode_media, parsed into mediaModel and shown after the loaded ad, as a
 * carousel or a single item. Other replies toast not found, and exceptions reset the progress bar
 * and toast a failure.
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

/**
 * Uses the saved cookie to query the GraphQL endpoint for the current shortcode. Callers reach
 * this only when BaseApplication.cookie is non-null, because it is dereferenced with !!.
 */
internal suspend fun NewShortCodeFragment.getMediaDataByCookie() {
    try {
        val headerMap = hashMapOf<String, String>()
        // If no cookie were saved, this !! would throw and the catch below would toast the
        // failure.
        headerMap["Cookie"] = BaseApplication.cookie!!
        headerMap["User-Agent"] =
            "Mozilla/5.0 (Linux; Android 10; SM-G973F Build/QP1A.190711.020; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/86.0.4240.198 Mobile Safari/537.36 Instagram 166.1.0.42.245 Android (29/10; 420dpi; 1080x2042; samsung; SM-G973F; beyond1; exynos9820; en_GB; 256099204)"
        val params = hashMapOf<String, String>()
        // This return leaves the whole function, before any request, toast or dialog dismissal.
        params["shortcode"] = getShortcode() ?: return
        // Redirects are not followed, so a redirect reply keeps its own status code and fails the
        // 200 check below.
        val client = OkHttpClient.Builder().apply {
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
        // gson.toJson turns params into text such as {"shortcode":"abc"}; the fixed string is
        // passed as-is.
        val response = api.getWithQuery(
            "https://www.instagram.com/graphql/query/",
            headerMap,
            "477b65a610463740ccdb83135b2014db",
            gson.toJson(params)
        )
        // Dismissing before the status check closes the dialog for both the success and the
        // not-found path.
        if (!isActivityDead()) {
            progressDialog.dismiss()
        }
        val apiResponse = response.body()
        if (response.code() == 200 && apiResponse != null) {
            val data = apiResponse.get("data")
                .asJsonObject
                .get("shortcode_media")
                .asJsonObject
            mediaModel = parseMedia(data)
            refreshMedia()
            interstitialAd?.show(requireActivity())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            // Type 8 goes to the carousel view; any other value, such as 1 or 2, goes to the
            // single view.
            if (mediaModel?.mediaType == 8) showCarousel(mediaModel!!)
            else showSingleMedia(mediaModel!!)
        } else showToast(R.string.not_found)
    } catch (e: Exception) {
        // Also reached when the reply lacks data or shortcode_media, since get then returns null
        // and asJsonObject fails.
        binding.progressView.visibility = View.INVISIBLE
        binding.progressView.setValue(0F)
        Log.e(logTag, e.message.toString())
        showToast(R.string.failed)
        if (!isActivityDead()) {
            progressDialog.dismiss()
        }
    }
}
