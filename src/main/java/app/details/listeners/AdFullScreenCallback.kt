/*
 * Reacts to the end of a full-screen ad shown over the tag details screen. Whether the ad fails to
 * show or is dismissed, it logs the event, clears the activity's stored ad and closes the
 * activity.
 */
package app.details.listeners

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.prirorel.videodownloader.modules.details.TagDetailsActivity

class AdFullScreenCallback(private val activity: TagDetailsActivity) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e(activity.TAG, "Ad failed to show fullscreen content.")
        activity.interstitialAd = null
        activity.finish()
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Ad dismissed fullscreen content.")
        activity.interstitialAd = null
        activity.finish()
    }
}
