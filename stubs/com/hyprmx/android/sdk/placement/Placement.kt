// Stand-in for the HyprMX SDK (an ad service, not served here): a placement and its rewarded show callbacks.
package com.hyprmx.android.sdk.placement

import com.hyprmx.android.sdk.core.HyprMXErrors

class Placement(val name: String)

interface HyprMXRewardedShowListener {
    fun onAdStarted(placement: Placement)
    fun onAdImpression(placement: Placement)
    fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors)
    fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int)
    fun onAdClosed(placement: Placement, finished: Boolean)
}
