// Stand-in for the LevelPlay mediation SDK (an ad service, not served here): the base of interstitial adapters.
package com.unity3d.mediation.adapters.levelplay

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.model.NetworkSettings

abstract class LevelPlayBaseInterstitial<T>(val networkSettings: NetworkSettings) {
    /** Set by the mediation SDK. */
    var networkAdapter: T? = null

    abstract fun collectBiddingData(adData: AdData, context: Context, biddingDataCallback: BiddingDataCallback)
    abstract fun loadAd(adData: AdData, context: Context, listener: InterstitialAdListener)
    abstract fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener)
    abstract fun isAdAvailable(adData: AdData): Boolean
    abstract fun destroyAd(adData: AdData)
}
