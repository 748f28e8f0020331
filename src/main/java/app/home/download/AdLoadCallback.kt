/*
 * Receives the interstitial ad load result and stores it on the fragment, which shows it once
 * media appears.
 */
package app.home.download

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallback(val fragment: NewShortCodeFragment) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        fragment.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Null makes the later interstitialAd?.show calls skip the ad.
        fragment.interstitialAd = null
    }
}
