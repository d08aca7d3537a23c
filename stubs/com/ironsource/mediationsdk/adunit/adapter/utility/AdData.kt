// Stand-in for the ironSource mediation SDK (an ad service, not served here): ad data and error types.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdData(val serverData: String?, private val configuration: Map<String, Any>) {
    fun getString(key: String) = configuration[key] as? String
}

enum class AdapterErrorType {
    ADAPTER_ERROR_TYPE_INTERNAL
}
