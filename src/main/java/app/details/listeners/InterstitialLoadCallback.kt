/*
 * Stores the outcome of an interstitial ad load on the details activity: the loaded ad on success
 * and null on failure, so the field holds either a ready ad or nothing.
 */
package app.details.listeners

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.prirorel.videodownloader.modules.details.TagDetailsActivity

class InterstitialLoadCallback(private val activity: TagDetailsActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(p0: InterstitialAd) {
        val interstitialAd = p0
        activity.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        activity.interstitialAd = null
    }
}
