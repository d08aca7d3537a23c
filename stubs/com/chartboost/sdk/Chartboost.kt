// Stand-in for the Chartboost SDK (an ad service, not served here): bidder token and mediation info.
package com.chartboost.sdk

import java.util.UUID

object Chartboost {
    fun getBidderToken(): String = UUID.randomUUID().toString()
}

class Mediation(val mediationType: String, val adapterVersion: String)
