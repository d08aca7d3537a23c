// Stand-in for the ironSource mediation SDK (an ad service, not served here): network settings.
package com.ironsource.mediationsdk.model

class NetworkSettings(val providerName: String)
