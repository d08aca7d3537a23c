/*
 * Checks how FirebaseRemoteConfigWrapper reports fetches and live updates to the engine, using
 * RemoteConfigBackend as the source. Every test starts from a reset backend, with firstFetch true
 * and a proxy that records each callback, updates recorded as pairs. After each publish and fetch
 * the test idles the main looper so queued callbacks have run before the assertions.
 */
package com.zalvaza.firebase.remoteconfig

import android.os.Looper
import com.google.firebase.remoteconfig.RemoteConfigBackend
import com.zalvaza.firebase.remoteconfig.serialization.ConfigEntry
import com.zalvaza.firebase.remoteconfig.serialization.FetchData
import com.zalvaza.firebase.remoteconfig.unityproxy.JavaNativeProxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigWrapperTest {
    private val heard = mutableListOf<Any>()

    @Before
    fun engine() {
        // The wrapper and backend keep their state across test instances, so both are reset here
        // before each test.
        RemoteConfigBackend.reset()
        FirebaseRemoteConfigWrapper.firstFetch = true
        FirebaseRemoteConfigWrapper.unityProxyListener = object : JavaNativeProxy {
            override fun InitializeSucceeded() { heard += "initialized" }
            override fun FetchSucceeded(data: FetchData) { heard += data }
            override fun FetchFailed() { heard += "failed" }
            override fun UpdateValues(data: FetchData) { heard += "update" to data }
        }
    }

    private fun publishAndFetch(values: Map<String, String>, ignoreCache: Boolean) {
        RemoteConfigBackend.publish(values)
        FirebaseRemoteConfigWrapper.fetch(ignoreCache)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fetched(result: Boolean, vararg entries: Pair<String, String>) =
        FetchData(result, entries.map { ConfigEntry(it.first, it.second) }, null)

    @Test
    fun defaultIntervalServesCachedValues() {
        FirebaseRemoteConfigWrapper.initialize()
        FirebaseRemoteConfigWrapper.firstFetch = false
        publishAndFetch(mapOf("a" to "1"), ignoreCache = false)
        publishAndFetch(mapOf("a" to "2"), ignoreCache = false)
        // Under the default interval, the second fetch returns the first values with result false,
        // meaning nothing changed.
        assertEquals(listOf("initialized", fetched(true, "a" to "1"), fetched(false, "a" to "1")), heard)
    }

    @Test
    fun zeroIntervalOrIgnoreCacheTakesNewValues() {
        FirebaseRemoteConfigWrapper.initialize(0)
        FirebaseRemoteConfigWrapper.firstFetch = false
        publishAndFetch(mapOf("a" to "1"), ignoreCache = false)
        publishAndFetch(mapOf("a" to "2"), ignoreCache = false)
        // initialize with no argument goes back to the default interval, so the following fetch
        // uses ignoreCache true to get the value 3.
        FirebaseRemoteConfigWrapper.initialize()
        publishAndFetch(mapOf("a" to "3"), ignoreCache = true)
        assertEquals(
            listOf("initialized", fetched(true, "a" to "1"), fetched(true, "a" to "2"), "initialized", fetched(true, "a" to "3")),
            heard
        )
    }

    @Test
    fun failedFetchReportsFailureAndDoesNotListen() {
        FirebaseRemoteConfigWrapper.initialize()
        RemoteConfigBackend.reachable = false
        publishAndFetch(mapOf("a" to "1"), ignoreCache = true)
        RemoteConfigBackend.reachable = true
        publishAndFetch(mapOf("a" to "2"), ignoreCache = false)
        // The failed fetch leaves no update listener, so publishing 2 is seen only by the next
        // fetch and not as an update.
        assertEquals(listOf("initialized", "failed", fetched(true, "a" to "2")), heard)
    }

    @Test
    fun updatesReachEngineOnceAfterFirstSuccessfulFetch() {
        FirebaseRemoteConfigWrapper.initialize()
        publishAndFetch(mapOf("a" to "1", "b" to "1"), ignoreCache = false)
        publishAndFetch(mapOf("a" to "1", "b" to "1"), ignoreCache = true)
        heard.clear()
        RemoteConfigBackend.publish(mapOf("a" to "2", "c" to "3"))
        shadowOf(Looper.getMainLooper()).idle()
        // Two successful fetches still give exactly one update. It carries the changed and new
        // entries and lists b, which the backend dropped, as removed.
        assertEquals(listOf("update" to FetchData(true, listOf(ConfigEntry("a", "2"), ConfigEntry("c", "3")), listOf("b"))), heard)
    }
}
