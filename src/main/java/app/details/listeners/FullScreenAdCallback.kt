package app.details.listeners

import android.util.Log
import com.prirorel.videodownloader.modules.details.BlogDetailsActivity

class FullScreenAdCallback(private val activity: BlogDetailsActivity) : e.e.b.b.a.i_2() {

    override fun a() {
        Log.d(activity.TAG, "Ad dismissed fullscreen content.")
        // The ad cannot be shown again, so the reference is cleared before the activity closes.
        activity.interstitialAd = null
        activity.finish()
    }

    override fun b(adError: e.e.b.b.a.a) {
        // A failed show still ends the screen, so the user is never left stuck on an ad that will
        // not appear.
        Log.e(activity.TAG, "Ad failed to show fullscreen content.")
        activity.interstitialAd = null
        activity.finish()
    }
}
