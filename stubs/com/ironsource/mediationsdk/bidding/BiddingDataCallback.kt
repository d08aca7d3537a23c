// Stand-in for the ironSource mediation SDK (an ad service, not served here): bidding data callback.
package com.ironsource.mediationsdk.bidding

interface BiddingDataCallback {
    fun onSuccess(biddingData: Map<String, Any>)
    fun onFailure(error: String)
}
