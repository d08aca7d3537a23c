package com.ironsource.adapters.chartboost

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog

/**
 * Network adapter for Chartboost; the ad unit adapters reach it as their networkAdapter.
 */
class ChartboostAdapter {

    /**
     * Always answers success at once, with the single key "token".
     */
    fun collectBiddingData(biddingDataCallback: BiddingDataCallback) {
        IronLog.ADAPTER_API.verbose()
        biddingDataCallback.onSuccess(mapOf("token" to Chartboost.getBidderToken()))
    }

    companion object {
        const val VERSION = "1.0.0"
        /**
         * Built once, from VERSION.
         */
        val mediation = Mediation("ironSource", VERSION)
    }
}
