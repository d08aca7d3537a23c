/*
 * Feeds a HyprMX rewarded placement through HyprMXRewardedListener and prints what reaches the
 * ironSource rewarded listener. The calls follow a playback order of impression, start, reward and
 * close, then end with a display error.
 */
package com.ironsource.adapters.hyprmx

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.ironsource.adapters.hyprmx.rewarded.HyprMXRewardedListener
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HyprMXRewardedExample {
    @Test
    fun run() {
        val listener = HyprMXRewardedListener(object : RewardedVideoAdListener {
            override fun onAdOpened() = println("onAdOpened")
            override fun onAdShowFailed(errorCode: Int, errorMessage: String) = println("onAdShowFailed $errorCode $errorMessage")
            override fun onAdClosed() = println("onAdClosed")
            override fun onAdRewarded() = println("onAdRewarded")
        })
        val placement = Placement("REWARDED")
        listener.onAdImpression(placement)
        listener.onAdStarted(placement)
        listener.onAdRewarded(placement, "coins", 10)
        listener.onAdClosed(placement, true)
        // Per the tests, this reaches onAdShowFailed with the error's ordinal as the code and
        // "onAdDisplayError DISPLAY_ERROR" as the message.
        listener.onAdDisplayError(placement, HyprMXErrors.DISPLAY_ERROR)
    }
}
