// Stand-in for the ironSource mediation SDK (an ad service, not served here): ad unit listeners.
package com.ironsource.mediationsdk.adunit.adapter.listener

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType

interface InterstitialAdListener {
    fun onAdLoadSuccess()
    fun onAdLoadFailed(errorType: AdapterErrorType, errorCode: Int, errorMessage: String)
    fun onAdOpened()
    fun onAdShowFailed(errorCode: Int, errorMessage: String)
    fun onAdClosed()
}

interface RewardedVideoAdListener {
    fun onAdOpened()
    fun onAdShowFailed(errorCode: Int, errorMessage: String)
    fun onAdClosed()
    fun onAdRewarded()
}
