/*
 * Stores the result of an interstitial ad load on the activity. A loaded ad becomes
 * interstitialAd, and a failed load resets it to null.
 */
package app.details.listeners

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallback(private val activity: BlogDetailsActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        activity.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        activity.interstitialAd = interstitialAd
    }
}
