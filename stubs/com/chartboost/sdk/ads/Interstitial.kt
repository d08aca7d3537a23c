// Stand-in for the Chartboost SDK (an ad service, not served here): an interstitial that caches and shows at once.
package com.chartboost.sdk.ads

import com.chartboost.sdk.Mediation

class ChartboostError(val code: Int, val message: String)

interface InterstitialCallback {
    fun onAdLoaded(error: ChartboostError?)
    fun onAdShown(error: ChartboostError?)
    fun onAdDismissed()
}

class Interstitial(val location: String, private val callback: InterstitialCallback, val mediation: Mediation?) {
    var isCached = false
        private set

    /**
     * Succeeds at once, unlike Chartboost, which loads asynchronously.
     */
    fun cache() {
        isCached = true
        callback.onAdLoaded(null)
    }

    fun cache(bidResponse: String) = cache()

    fun show() {
        if (!isCached) return callback.onAdShown(ChartboostError(1, "Ad not cached"))
        isCached = false
        callback.onAdShown(null)
        callback.onAdDismissed()
    }
}
