/*
 * Drives ChartboostInterstitialAdapter through a whole interstitial cycle in Robolectric and
 * prints each callback the shared listener receives. It assigns the network adapter before asking
 * for bidding data, then loads by the adLocation extra and checks availability around a show.
 * Finally it shows a second time, tries a load without a location and destroys the ad.
 */
package com.ironsource.adapters.chartboost

import android.app.Activity
import com.ironsource.adapters.chartboost.interstitial.ChartboostInterstitialAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.model.NetworkSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartboostInterstitialExample {
    private val listener = object : InterstitialAdListener {
        override fun onAdLoadSuccess() = println("onAdLoadSuccess")
        override fun onAdLoadFailed(errorType: AdapterErrorType, errorCode: Int, errorMessage: String) =
            println("onAdLoadFailed $errorType $errorCode $errorMessage")
        override fun onAdOpened() = println("onAdOpened")
        override fun onAdShowFailed(errorCode: Int, errorMessage: String) = println("onAdShowFailed $errorCode $errorMessage")
        override fun onAdClosed() = println("onAdClosed")
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ChartboostInterstitialAdapter(NetworkSettings("Chartboost"))
        // Bidding data goes through networkAdapter. The tests expect collectBiddingData to fail
        // with "Network adapter is null" if this assignment is skipped.
        adapter.networkAdapter = ChartboostAdapter()
        val adData = AdData(null, mapOf("adLocation" to "Default"))

        adapter.collectBiddingData(adData, activity, object : BiddingDataCallback {
            override fun onSuccess(biddingData: Map<String, Any>) = println("bidding data: $biddingData")
            override fun onFailure(error: String) = println("bidding failed: $error")
        })
        adapter.loadAd(adData, activity, listener)
        // The tests expect the ad to be available only between a successful load and destroyAd,
        // and a show before any load to fail with code 1001.
        println("available: ${adapter.isAdAvailable(adData)}")
        adapter.showAd(adData, activity, listener)
        println("available after show: ${adapter.isAdAvailable(adData)}")
        adapter.showAd(adData, activity, listener)
        // This load has neither markup nor an adLocation entry. The tests expect a load whose
        // location is empty to fail with error code 1002.
        adapter.loadAd(AdData(null, emptyMap()), activity, listener)
        adapter.destroyAd(adData)
    }
}
