/*
 * Fetches the post page through the proxy's getBody call and parses it with Jsoup. It scans the
 * script tags for embedded media JSON, cuts it out of the script text, parses it strictly and
 * turns it into mediaModel. Carousels that contain a video, and pages whose embed type is anything
 * but GraphImage, are logged to analytics and sent to the web fallback. Otherwise the ad and the
 * media are shown, with GraphImage pages built by extractGraphImage from the page itself.
 */
package app.home.download

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.prirorel.videodownloader.api.UrlService
import com.prirorel.videodownloader.models.MediaModel
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Loads the page HTML and looks for embedded "gql_data" JSON. If none is found it falls back to
 * the embed's media type, and any exception but a cancel opens the web fallback.
 */
internal suspend fun NewShortCodeFragment.loadData(realUrl: String, shortcode: String) {
    try {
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
        val response = api.getBody(realUrl)
        // Retrofit gives a null body for an unsuccessful reply, so this !! throws and the catch
        // opens the fallback.
        val realBody: ResponseBody = response.body()!!
        val document = Jsoup.parse(realBody.string())
        val sharedData = document.getElementsByTag("script")
        // Only the first script that holds both markers is used, because its branch either returns
        // or throws.
        for (obj in sharedData) {
            if (obj.data().contains("gql_data") &&
                obj.data().contains("shortcode_media")
            ) {
                // Unicode-escaped percent signs are restored and every backslash removed, then the
                // text between the first "gql_data": and the first }"}]], is kept. For example,
                // "gql_data":{"shortcode_media":{...}}}"}]],... keeps {"shortcode_media":{...}}.
                // If the quoted key with its colon is absent, [1] throws and the fallback opens.
                val json = obj.data()
                    .replace("\\u0025", "%")
                    .replace("\\", "")
                    .split("\"gql_data\":")[1]
                    .split("}\"}]],")[0]
                val reader = JsonReader(StringReader(json))
                // the whole text must be a single JSON value
                val data: JsonElement = try {
                    val parsed = JsonParser.parseReader(reader)
                    // A JsonNull result skips the end check, but asJsonObject below then throws,
                    // which also ends in the fallback.
                    if (parsed !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
                        throw JsonSyntaxException("Did not consume the entire document.")
                    }
                    parsed
                } catch (ex: MalformedJsonException) {
                    throw JsonSyntaxException(ex)
                } catch (ex: IOException) {
                    throw JsonIOException(ex)
                } catch (ex: NumberFormatException) {
                    throw JsonSyntaxException(ex)
                }
                data.asJsonObject.get("shortcode_media").asJsonObject.let {
                    mediaModel = parseMedia(it)
                    setDocument(document)

                    // a carousel that holds a video is opened through the fallback
                    if (mediaModel!!.mediaType == 8) {
                        // The first child with mediaType 2 logs the event, opens the fallback and
                        // returns, so later children are not checked and nothing is shown in-app.
                        mediaModel!!.resources.forEach { child ->
                            if (child.mediaType == 2) {
                                val analytics: FirebaseAnalytics = Firebase.analytics
                                val bundle = Bundle()
                                bundle.putString("media_type", "GraphSidecar")
                                analytics.logEvent("use_a1", bundle)
                                // Unlike the other fallback calls, this one passes the input
                                // field's current text rather than the shortcode argument.
                                val shotcodeIntent = binding.shortcodeInput.text.toString()
                                // open fallback link
                                openWebFallback(shotcodeIntent)
                                return
                            }
                        }
                    }

                    // Both branches run the same steps and differ only in the final view; the
                    // return after them ends the script loop.
                    if (mediaModel?.mediaType == 8) {
                        if (!isActivityDead()) progressDialog.dismiss()
                        refreshMedia()
                        interstitialAd?.show(requireActivity())
                        binding.progressView.visibility = View.VISIBLE
                        dataLoaded = true
                        showCarousel(mediaModel!!)
                    } else {
                        if (!isActivityDead()) progressDialog.dismiss()
                        refreshMedia()
                        interstitialAd?.show(requireActivity())
                        binding.progressView.visibility = View.VISIBLE
                        dataLoaded = true
                        showSingleMedia(mediaModel!!)
                    }
                    return
                }
            }
        }
        // [0] throws when the page has no Embed element, which opens the fallback through the
        // catch; a missing attribute takes the else branch.
        val embed = document.getElementsByClass("Embed")[0].attr("data-media-type")
        if (embed == "GraphImage") {
            // The model is built by hand with type 1 and the shortcode, or an empty shortcode when
            // getShortcode gives null; extractGraphImage fills it from the page.
            mediaModel = MediaModel()
            mediaModel?.mediaType = 1
            mediaModel?.shortcode = getShortcode() ?: ""
            extractGraphImage(document)
            if (!isActivityDead()) progressDialog.dismiss()
            refreshMedia()
            interstitialAd?.show(requireActivity())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            showSingleMedia(mediaModel!!)
        } else {
            // Any embed type other than GraphImage is logged with that type and sent to the
            // fallback.
            val analytics: FirebaseAnalytics = Firebase.analytics
            val bundle = Bundle()
            bundle.putString("media_type", embed)
            analytics.logEvent("use_a1", bundle)
            // open fallback link
            openWebFallback(shortcode)
        }
    } catch (e: Exception) {
        // Leaving the screen cancels the load; that is no failure, so no fallback is opened.
        if (e is CancellationException) throw e
        // Network errors, missing JSON fields and failed casts all land here and open the fallback
        // with the shortcode argument.
        Log.e(this.logTag, e.message.toString())
        // open fallback link
        openWebFallback(shortcode)
    }
}
