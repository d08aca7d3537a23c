/*
 * Checks the Chartboost interstitial adapter and listener and the HyprMX rewarded listener. Every
 * callback goes into one Recorder, and the recorded strings are compared with the expected order.
 * JUnit builds a fresh test instance per test, so the adapter, activity and recorder start empty,
 * and the adapter has no network adapter unless a test sets one.
 */
package com.ironsource.adapters

import android.app.Activity
import com.chartboost.sdk.ads.ChartboostError
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.ironsource.adapters.chartboost.ChartboostAdapter
import com.ironsource.adapters.chartboost.interstitial.ChartboostInterstitialAdapter
import com.ironsource.adapters.chartboost.interstitial.ChartboostInterstitialListener
import com.ironsource.adapters.hyprmx.rewarded.HyprMXRewardedListener
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.model.NetworkSettings
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Records every callback of both mediation listeners. */
private class Recorder : InterstitialAdListener, RewardedVideoAdListener, BiddingDataCallback {
    /**
     * Holds one string per callback in arrival order. Failure entries keep the error code so tests
     * can tell failure kinds apart.
     */
    val heard = mutableListOf<String>()
    override fun onAdLoadSuccess() { heard += "loaded" }
    override fun onAdLoadFailed(errorType: AdapterErrorType, errorCode: Int, errorMessage: String) { heard += "loadFailed $errorCode" }
    override fun onAdOpened() { heard += "opened" }
    override fun onAdShowFailed(errorCode: Int, errorMessage: String) { heard += "showFailed $errorCode $errorMessage" }
    override fun onAdClosed() { heard += "closed" }
    override fun onAdRewarded() { heard += "rewarded" }
    override fun onSuccess(biddingData: Map<String, Any>) { heard += "token ${biddingData.keys}" }
    /**
     * A bidding failure is recorded as its bare message.
     */
    override fun onFailure(error: String) { heard += error }
}

@RunWith(RobolectricTestRunner::class)
class MediationAdaptersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = ChartboostInterstitialAdapter(NetworkSettings("Chartboost"))
    /**
     * adLocation is the location the adapter loads by when no markup is given.
     */
    private val adData = AdData(null, mapOf("adLocation" to "Default"))
    private val recorder = Recorder()

    @Test
    fun collectsBiddingDataOnlyWithNetworkAdapter() {
        adapter.collectBiddingData(adData, activity, recorder)
        adapter.networkAdapter = ChartboostAdapter()
        adapter.collectBiddingData(adData, activity, recorder)
        // The first call fails because networkAdapter is unset. After the assignment, the callback
        // gets a map whose only key is token.
        assertEquals(listOf("Network adapter is null", "token [token]"), recorder.heard)
    }

    @Test
    fun loadsByMarkupOrLocationAndFailsWithoutLocation() {
        adapter.loadAd(AdData("markup", mapOf("adLocation" to "Default")), activity, recorder)
        adapter.loadAd(adData, activity, recorder)
        adapter.loadAd(AdData(null, mapOf("adLocation" to "")), activity, recorder)
        // Markup alone or a non-empty location both load, while an empty location fails with code
        // 1002, recorded without its message.
        assertEquals(listOf("loaded", "loaded", "loadFailed 1002"), recorder.heard)
    }

    @Test
    fun availableOnceCachedUntilDestroyed() {
        val available = mutableListOf(adapter.isAdAvailable(adData))
        adapter.loadAd(adData, activity, recorder)
        available += adapter.isAdAvailable(adData)
        adapter.destroyAd(adData)
        available += adapter.isAdAvailable(adData)
        // Availability follows the cache: false before loading, true after it, and false again
        // once destroyed.
        assertEquals(listOf(false, true, false), available)
    }

    @Test
    fun showsOnceAvailableElseFails() {
        adapter.showAd(adData, activity, recorder)
        adapter.loadAd(adData, activity, recorder)
        adapter.showAd(adData, activity, recorder)
        // The early show fails with 1001 and its message; after a load, the show reports opened
        // and then closed.
        assertEquals(listOf("showFailed 1001 Ad is not available", "loaded", "opened", "closed"), recorder.heard)
    }

    @Test
    fun listenerPassesChartboostFailuresOn() {
        val listener = ChartboostInterstitialListener(recorder)
        listener.onAdLoaded(ChartboostError(3, "no fill"))
        listener.onAdShown(ChartboostError(4, "expired"))
        // Load and show errors keep Chartboost's own codes, 3 and 4.
        assertEquals(listOf("loadFailed 3", "showFailed 4 expired"), recorder.heard)
    }

    @Test
    fun hyprMXRewardedCallbacksReachMediationListener() {
        val listener = HyprMXRewardedListener(recorder)
        val placement = Placement("REWARDED")
        listener.onAdImpression(placement)
        listener.onAdStarted(placement)
        listener.onAdRewarded(placement, "coins", 5)
        listener.onAdClosed(placement, true)
        listener.onAdDisplayError(placement, HyprMXErrors.DISPLAY_ERROR)
        // Five HyprMX calls yield four callbacks, with only one opened heard across the impression
        // and start calls. The display error's code is its enum ordinal.
        assertEquals(
            listOf("opened", "rewarded", "closed", "showFailed ${HyprMXErrors.DISPLAY_ERROR.ordinal} onAdDisplayError DISPLAY_ERROR"),
            recorder.heard
        )
    }
}
