/*
 * Fetches one media page's metadata for the details activity. The page address gets a query string
 * appended, is URL-encoded whole and wrapped in a scraping-service URL, then requested through a
 * Retrofit client built per call. A 200 reply's JSON is narrowed to graphql.shortcode_media, then
 * parsed and shown by the activity. Every outcome dismisses the progress dialog, and failures also
 * show a toast.
 */
package app.details.listeners

import android.util.Log
import android.widget.Toast
import com.prirorel.videodownloader.R
import com.prirorel.videodownloader.modules.details.TagDetailsActivity
import com.prirorel.videodownloader.api.UrlService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException

suspend fun loadMediaData(activity: TagDetailsActivity, url: String) {
    try {
        // Encoding the whole address, query included, keeps its own ? and & from being read as
        // parameters of the outer request.
        val u = URLEncoder.encode(url + "?__a=1&__d=dis", "utf-8")
        val requestUrl = "https://api.scrape.do?token=YOUR_SCRAPE_DO_TOKEN&url=" + u

        // Redirects are not followed, so a 3xx reply fails the 200 check below.
        val okHttpClient = OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        val baseUrl = "http://203.0.113.10:3000"
        Log.v("ApiClient", baseUrl)
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(UrlService::class.java)
        val response = retrofit.getUrl(requestUrl)
        val apiResponse = response.body()
        if (response.code() == 200 && apiResponse != null) {
            activity.progressDialog.dismiss()
            // A 200 body that lacks the graphql or shortcode_media key throws here and lands in
            // the catch block.
            val body = apiResponse.get("graphql").asJsonObject.get("shortcode_media").asJsonObject
            activity.updateMedia(activity.parseMedia(body))
            activity.updateUI()
        } else {
            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show()
            activity.progressDialog.dismiss()
        }
    } catch (e: Exception) {
        // Leaving the screen cancels the load; that is no failure to report.
        if (e is CancellationException) throw e
        Log.e(activity.TAG, e.message.toString() + "")
        Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show()
        activity.progressDialog.dismiss()
    }
}
