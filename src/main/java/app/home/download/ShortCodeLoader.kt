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
import l.i0
import l.z
import o.b0

/**
 * Loads the page HTML and looks for embedded "gql_data" JSON. If none is found it falls back to
 * the embed's media type, and any exception opens the web fallback.
 */
internal suspend fun NewShortCodeFragment.loadData(realUrl: String, shortcode: String) {
    try {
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
        val response = api.getBody(realUrl)
        val realBody: i0 = response.b!!
        val document = g.c.z.a.L(realBody.Q())
        val sharedData = document.J("script")
        for (obj in sharedData) {
            if (obj.F().contains("gql_data") &&
                obj.F().contains("shortcode_media")
            ) {
                // Backslashes are removed to undo the escaping inside the script text. The value
                // is then cut between "gql_data": and the closing }"}]], marker, and a missing
                // marker throws IndexOutOfBounds.
                val json = obj.F()
                    .replace("\\u0025", "%")
                    .replace("\\", "")
                    .split("\"gql_data\":")[1]
                    .split("}\"}]],")[0]
                val reader = e.e.f.z.a(StringReader(json))
                // the whole text must be a single JSON value
                val data: e.e.f.i_2 = try {
                    val parsed = e.e.f.n_2.a(reader)
                    // Text left after the first JSON value is rejected unless the parsed value is
                    // null.
                    if (parsed !is e.e.f.k_2 && reader.V0() != e.e.f.z.b_2.END_DOCUMENT) {
                        throw e.e.f.r("Did not consume the entire document.")
                    }
                    parsed
                } catch (ex: e.e.f.z.d_2) {
                    throw e.e.f.r(ex)
                } catch (ex: IOException) {
                    throw e.e.f.j_2(ex)
                } catch (ex: NumberFormatException) {
                    throw e.e.f.r(ex)
                }
                data.i().o("shortcode_media").i().let {
                    mediaModel = parseMedia(it)
                    setDocument(document)

                    // a carousel that holds a video is opened through the fallback
                    if (mediaModel!!.type == 8) {
                        mediaModel!!.children.forEach { child ->
                            if (child.type == 2) {
                                val analytics: FirebaseAnalytics = e.e.e.l.b.a.a(e.e.e.x.a.a)
                                val bundle = Bundle()
                                bundle.putString("media_type", "GraphSidecar")
                                analytics.logEvent("use_a1", bundle)
                                val shotcodeIntent = binding.shortcodeInput.text.toString()
                                // open fallback link
                                openWebFallback(shotcodeIntent)
                                return
                            }
                        }
                    }

                    if (mediaModel?.type == 8) {
                        if (!isActivityDead()) progressDialog.dismiss()
                        refreshMedia()
                        interstitialAd?.d(n0())
                        binding.progressView.visibility = View.VISIBLE
                        dataLoaded = true
                        showCarousel(mediaModel!!)
                    } else {
                        if (!isActivityDead()) progressDialog.dismiss()
                        refreshMedia()
                        interstitialAd?.d(n0())
                        binding.progressView.visibility = View.VISIBLE
                        dataLoaded = true
                        showSingleMedia(mediaModel!!)
                    }
                    // Only the first matching script is used.
                    return
                }
            }
        }
        // Throws when no "Embed" element exists, which leads to the fallback in the catch.
        val embed = document.I("Embed")[0].b("data-media-type")
        if (embed == "GraphImage") {
            mediaModel = MediaModel()
            mediaModel?.type = 1
            // An empty shortcode is stored when none can be read.
            mediaModel?.shortcode = getShortcode() ?: ""
            extractGraphImage(document)
            if (!isActivityDead()) progressDialog.dismiss()
            refreshMedia()
            interstitialAd?.d(n0())
            binding.progressView.visibility = View.VISIBLE
            dataLoaded = true
            showSingleMedia(mediaModel!!)
        } else {
            val analytics: FirebaseAnalytics = e.e.e.l.b.a.a(e.e.e.x.a.a)
            val bundle = Bundle()
            // The embed type is logged so that unsupported media kinds can be counted.
            bundle.putString("media_type", embed)
            analytics.logEvent("use_a1", bundle)
            // open fallback link
            openWebFallback(shortcode)
        }
    } catch (e: Exception) {
        Log.e(this.logTag, e.message.toString())
        // open fallback link
        openWebFallback(shortcode)
    }
}
