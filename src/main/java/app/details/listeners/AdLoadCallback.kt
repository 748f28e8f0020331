package app.details.listeners

import com.prirorel.videodownloader.modules.details.BlogDetailsActivity

class AdLoadCallback(private val activity: BlogDetailsActivity) : e.e.b.b.a.x.b_2() {
    override fun a(loadAdError: e.e.b.b.a.j_2) {
        // Drop the reference on load failure so later code sees no ad ready to show.
        activity.interstitialAd = null
    }

    override fun b(interstitialAd: e.e.b.b.a.x.a) {
        activity.interstitialAd = interstitialAd
    }
}
