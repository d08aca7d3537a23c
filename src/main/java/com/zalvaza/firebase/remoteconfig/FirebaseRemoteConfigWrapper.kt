/*
 * Wraps Firebase Remote Config for a native proxy listener. initialize applies the minimum fetch
 * interval and reports success. fetch downloads and activates values, then posts every key as a
 * string entry back to the listener on the calling thread's looper. Only after the first
 * successful fetch does fetch register a real-time update listener, which activates pushed changes
 * and reports the updated and removed keys. Results reach the native side only through
 * unityProxyListener, so while it is null every callback is silently dropped.
 */
package com.zalvaza.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.zalvaza.firebase.remoteconfig.serialization.ConfigEntry
import com.zalvaza.firebase.remoteconfig.serialization.FetchData
import com.zalvaza.firebase.remoteconfig.unityproxy.JavaNativeProxy
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

object FirebaseRemoteConfigWrapper {

    /// Minimum number of seconds between successive fetches from the server when none is given.
    /// Does not change the timeout used for each individual fetch.
    private const val defaultMinimumFetchInterval = 3600L
    /**
     * Set to false on the first successful fetch so later fetches don't register another update
     * listener; a failed fetch leaves it true, so a later success still registers one.
     */
    var firstFetch = true


    const val TAG = "FirebaseRemoteConfig";

    /// Applies the fetch settings. `minimumFetchInterval` may be omitted to use the default.
    fun initialize() {
        initialize(defaultMinimumFetchInterval);
    }

    fun initialize(minimumFetchInterval: Long) {
        Log.i(TAG, "initialize minimumFetchInterval="+ minimumFetchInterval)
        Firebase.remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                minimumFetchIntervalInSeconds = minimumFetchInterval
            }
        )

        // Success is reported as soon as the settings task is started, without waiting for it to
        // finish.
        unityProxyListener?.InitializeSucceeded();
    }

    var unityProxyListener: JavaNativeProxy? = null;

    @JvmStatic
    val instance = this;

    /// Fetches data from the Firebase backend. Will respect a minimum fetch interval, so it won't hit the network every
    /// time you call this ( https://firebase.google.com/docs/remote-config/techniques#frequency ). If `ignoreCache` is true
    /// then it will actually hit the network every time though. See `initialize()`.
    fun fetch(ignoreCache: Boolean) {
        Log.i(TAG, "fetch ignoreCache=" + ignoreCache )
        // Captures the calling thread's looper so results are posted back to that thread; the !!
        // throws if the caller has no looper.
        val handler = Handler(Looper.myLooper()!!)
        var firebaseTask : Task<Boolean>
        if(ignoreCache)
        {
            // An interval of 0 bypasses the minimum fetch interval; activate's Boolean becomes the
            // task result, which is true only if newly fetched values were applied.
            firebaseTask = Firebase.remoteConfig.fetch(0).onSuccessTask {
                Firebase.remoteConfig.activate()
            }
        }
        else
        {
            firebaseTask = Firebase.remoteConfig.fetchAndActivate()
        }
        firebaseTask.addOnCompleteListener { task ->
            Log.i(TAG, "Firebase Remote Config fetch task.isSuccessful=" + task.isSuccessful )
            if (task.isSuccessful) {
                val fetchData = ArrayList<ConfigEntry>()
                // Reports every active key, not just the changed ones, each converted with
                // asString.
                for ((key, value) in Firebase.remoteConfig.all)
                {
                    fetchData.add(ConfigEntry(key, value.asString()));
                }
                Log.i(TAG, "Firebase fetch success")
                handler.post {
                    // Passes null where the update path passes the list of removed keys.
                    unityProxyListener?.FetchSucceeded(FetchData(task.result, fetchData, null))
                }

                if(firstFetch) {
                    firstFetch = false
                    addListener()
                }
            }
            else {
                handler.post {
                    unityProxyListener?.FetchFailed()
                }
            }
        }
    }

    fun addListener() {
        Log.i(TAG, "addListener")
        // Task completion listeners without an executor run on the main thread, so when fetch
        // calls this, the handler posts to the main looper.
        val handler = Handler(Looper.myLooper()!!)
        Firebase.remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {

                Log.d(TAG, "Updated keys: " + configUpdate.updatedKeys)

                // The values are read only after activation completes, since pushed values aren't
                // visible until then; this listener runs whether activation succeeded or failed.
                Firebase.remoteConfig.activate().addOnCompleteListener{
                        val updatedData = ArrayList<ConfigEntry>()
                        val removedData = ArrayList<String>()

                        for (key in configUpdate.updatedKeys) {
                            // An updated key that is absent from the active values after
                            // activation is reported as removed rather than updated.
                            if (Firebase.remoteConfig.all.containsKey(key)) {
                                val value = Firebase.remoteConfig.all[key]!!
                                updatedData.add(ConfigEntry(key, value.asString()))
                            }
                            else{
                                removedData.add(key)
                            }
                        }
                        handler.post {
                            // The first argument is always true, whatever the outcome of
                            // activation.
                            unityProxyListener?.UpdateValues(FetchData(true, updatedData, removedData))
                        }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                // Update errors are only logged; the proxy listener is not notified.
                Log.w(TAG, "Config update error with code: " + error.code, error)
            }
        })
    }
}
