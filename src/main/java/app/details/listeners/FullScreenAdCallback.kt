/*
 * Ends the details screen once an interstitial ad has closed or could not be shown. Both paths
 * log, clear the activity's interstitialAd and finish the activity, so the screen closes either
 * way.
 */
package app.details.listeners

import android.util.Log
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenAdCallback(private val activity: BlogDetailsActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Ad dismissed fullscreen content.")
        activity.interstitialAd = null
        activity.finish()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e(activity.TAG, "Ad failed to show fullscreen content.")
        activity.interstitialAd = null
        activity.finish()
    }
}
