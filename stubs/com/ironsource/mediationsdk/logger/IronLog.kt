// Stand-in for the ironSource mediation SDK (an ad service, not served here): its log, written to android.util.Log.
package com.ironsource.mediationsdk.logger

import android.util.Log

enum class IronLog {
    INTERNAL, ADAPTER_API, ADAPTER_CALLBACK;

    fun verbose(message: String = "") {
        Log.v(name, message)
    }

    fun error(message: String) {
        Log.e(name, message)
    }
}
