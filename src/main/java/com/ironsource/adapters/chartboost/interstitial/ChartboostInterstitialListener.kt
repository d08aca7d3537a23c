/*
 * Translates Chartboost interstitial callbacks into ironSource listener calls. A null
 * ChartboostError means success; any other error becomes the matching failure callback with
 * Chartboost's code and message. A dismissal always closes, and every callback is logged through
 * IronLog before it is passed on.
 */
package com.ironsource.adapters.chartboost.interstitial

import com.chartboost.sdk.ads.ChartboostError
import com.chartboost.sdk.ads.InterstitialCallback
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog

/**
 * Passes Chartboost interstitial callbacks on to the ironSource listener.
 */
class ChartboostInterstitialListener(private val listener: InterstitialAdListener) : InterstitialCallback {
    override fun onAdLoaded(error: ChartboostError?) {
        if (error == null) {
            IronLog.ADAPTER_CALLBACK.verbose()
            listener.onAdLoadSuccess()
        } else {
            IronLog.ADAPTER_CALLBACK.error("onAdLoaded ${error.message}")
            // Every load failure is reported as internal, whatever the error. The tests expect
            // ChartboostError(3, "no fill") to arrive as a load failure with code 3.
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, error.code, error.message)
        }
    }

    override fun onAdShown(error: ChartboostError?) {
        if (error == null) {
            IronLog.ADAPTER_CALLBACK.verbose()
            listener.onAdOpened()
        } else {
            IronLog.ADAPTER_CALLBACK.error("onAdShown ${error.message}")
            listener.onAdShowFailed(error.code, error.message)
        }
    }

    /**
     * Dismissal carries no error, so it always maps to onAdClosed.
     */
    override fun onAdDismissed() {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }
}
