/*
 * Connects a LevelPlay interstitial ad unit to a Chartboost Interstitial object. loadAd builds the
 * Interstitial with a ChartboostInterstitialListener wrapping the mediation listener, then caches
 * it either from server markup or by location alone. isAdAvailable reports whether that object is
 * cached, and showAd refuses to show unless the check passes. destroyAd drops the reference, so
 * showing fails until the next load. Bidding data collection is handed to the shared network
 * adapter.
 */
package com.ironsource.adapters.chartboost.interstitial

import android.app.Activity
import android.content.Context
import com.chartboost.sdk.ads.Interstitial
import com.ironsource.adapters.chartboost.ChartboostAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial

class ChartboostInterstitialAdapter(networkSettings: NetworkSettings): LevelPlayBaseInterstitial<ChartboostAdapter>(networkSettings){

    /**
     * Holds the single current ad; each successful loadAd replaces it, and it is null before the
     * first load and after destroyAd.
     */
    private var interstitialAd: Interstitial? = null

    override fun collectBiddingData(
        adData: AdData,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {
        networkAdapter?.let {
            it.collectBiddingData(biddingDataCallback)
        } ?: run {
            // Without a network adapter no bidding data can be gathered, so the failure goes back
            // through the same callback.
            IronLog.INTERNAL.error("Network adapter is null")
            biddingDataCallback.onFailure("Network adapter is null")
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        interstitialAd = null
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        interstitialAd?.let {
            return it.isCached
        } ?: run {
            return false
        }
    }

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: InterstitialAdListener
    ) {
        val adLocation = adData.getString("adLocation")
        IronLog.ADAPTER_API.verbose(String.format("adLocation = %s", adLocation ?: ""))

        // A null or empty location fails with code 1002 before any Interstitial is created, so the
        // previous ad reference stays in place.
        if (adLocation.isNullOrEmpty()) {
            val errorMsg = String.format("Missing param - %s", "adLocation")
            IronLog.INTERNAL.error(errorMsg)
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                                    1002, errorMsg)
            return
        }

        val adm = adData.serverData
        val interstitialListener = ChartboostInterstitialListener(listener)
        interstitialAd = Interstitial(adLocation, interstitialListener, ChartboostAdapter.mediation)
        // Bidding responses carry an ad markup; otherwise load by location only
        if (!adm.isNullOrEmpty()) {
            interstitialAd?.cache(adm)
        } else {
            interstitialAd?.cache()
        }
    }

    override fun showAd(
        adData: AdData,
        activity: Activity,
        listener: InterstitialAdListener
    ) {
        IronLog.ADAPTER_API.verbose()

        // Fails with code 1001 instead of calling show on an uncached or destroyed ad.
        if (!isAdAvailable(adData)) {
            val errorMessage = "Ad is not available"
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdShowFailed(1001, errorMessage)
            return
        }

        interstitialAd?.show()
    }
}
