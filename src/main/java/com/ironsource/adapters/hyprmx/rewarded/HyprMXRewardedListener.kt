/*
 * Relays HyprMX rewarded-ad show callbacks to an ironSource RewardedVideoAdListener and logs each
 * one: an impression counts as opened, a display error as a show failure, close and reward pass
 * straight through, and ad start is only logged.
 */
package com.ironsource.adapters.hyprmx.rewarded

import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.HyprMXRewardedShowListener
import com.hyprmx.android.sdk.placement.Placement
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.logger.IronLog

class HyprMXRewardedListener(private val listener: RewardedVideoAdListener) : HyprMXRewardedShowListener {
    override fun onAdImpression(placement: Placement) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) {
        IronLog.ADAPTER_CALLBACK.error("onAdDisplayError $hyprMXError")
        // The error code is the enum ordinal, its declaration position in HyprMXErrors.
        listener.onAdShowFailed(hyprMXError.ordinal, "onAdDisplayError $hyprMXError")
    }

    override fun onAdClosed(placement: Placement, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The finished flag is dropped, so reward state comes only from onAdRewarded.
        listener.onAdClosed()
    }

    override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // Reward name and value are not forwarded.
        listener.onAdRewarded()
    }

    override fun onAdStarted(placement: Placement) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
