/*
 * Walks FirebaseRemoteConfigWrapper through initialize, a cached fetch, live updates and a forced
 * fetch against RemoteConfigBackend, printing each engine callback. Each step idles the main
 * looper so that queued callbacks run before the next step starts.
 */
package com.zalvaza.firebase.remoteconfig

import android.os.Looper
import com.google.firebase.remoteconfig.RemoteConfigBackend
import com.zalvaza.firebase.remoteconfig.serialization.FetchData
import com.zalvaza.firebase.remoteconfig.unityproxy.JavaNativeProxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigExample {
    @Test
    fun run() {
        val looper = shadowOf(Looper.getMainLooper())
        FirebaseRemoteConfigWrapper.unityProxyListener = object : JavaNativeProxy {
            override fun InitializeSucceeded() = println("InitializeSucceeded")
            override fun FetchSucceeded(data: FetchData) = println("FetchSucceeded $data")
            override fun FetchFailed() = println("FetchFailed")
            override fun UpdateValues(data: FetchData) = println("UpdateValues $data")
        }
        FirebaseRemoteConfigWrapper.initialize()
        RemoteConfigBackend.publish(mapOf("level_cap" to "10", "greeting" to "hello"))
        FirebaseRemoteConfigWrapper.fetch(false)
        looper.idle()

        // Published with no fetch. Once a fetch has succeeded, the tests expect such a change to
        // arrive through UpdateValues, with dropped keys such as greeting listed as removed.
        RemoteConfigBackend.publish(mapOf("level_cap" to "20"))
        looper.idle()
        // With ignoreCache true, the fetch takes the newest published values instead of the cached
        // ones.
        FirebaseRemoteConfigWrapper.fetch(true)
        looper.idle()

        RemoteConfigBackend.publish(mapOf("level_cap" to "30", "event" to "winter"))
        looper.idle()
    }
}
