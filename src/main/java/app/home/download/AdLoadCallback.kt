package app.home.download

/**
 * Stores the loaded interstitial on the fragment, or clears it when loading fails, so callers may
 * find it null.
 */
class AdLoadCallback(val fragment: NewShortCodeFragment) : e.e.b.b.a.x.b_2() {
    override fun b(interstitialAd: e.e.b.b.a.x.a) {
        fragment.interstitialAd = interstitialAd
    }

    override fun a(loadAdError: e.e.b.b.a.j_2) {
        fragment.interstitialAd = null
    }
}
