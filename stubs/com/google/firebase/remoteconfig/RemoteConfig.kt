// Working stand-in for Firebase Remote Config and its backend (not served here); its tasks are real Tasks.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

/** The backend: holds the published template; a test or an example publishes it or makes it unreachable. */
object RemoteConfigBackend {
    var reachable = true
    internal var template = mapOf<String, String>()
    internal var client = FirebaseRemoteConfig()

    /** Publishes a template and tells the update listeners which keys were added, changed or removed. */
    fun publish(values: Map<String, String>) {
        val changed = (template.keys + values.keys).filter { template[it] != values[it] }.toSet()
        template = values.toMap()
        if (changed.isNotEmpty()) client.notifyUpdate(changed)
    }

    /** Starts over with an empty template and a newly installed app. */
    fun reset() {
        reachable = true
        template = emptyMap()
        client = FirebaseRemoteConfig()
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = RemoteConfigBackend.client

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 43200L
}

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit) = FirebaseRemoteConfigSettings().apply(init)

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString() = value
}

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfigException(message: String, val code: Int) : Exception(message)

class FirebaseRemoteConfig internal constructor() {
    private var settings = FirebaseRemoteConfigSettings()
    private var fetched = mapOf<String, String>()
    private var active = mapOf<String, String>()
    private var lastFetchMillis: Long? = null
    private val updateListeners = mutableListOf<ConfigUpdateListener>()

    val all get() = active.mapValues { FirebaseRemoteConfigValue(it.value) }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Takes the template unless the last fetch is younger than the given interval. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        if (!RemoteConfigBackend.reachable)
            return Tasks.forException(FirebaseRemoteConfigException("The backend is unreachable", 1))
        val now = System.currentTimeMillis()
        val last = lastFetchMillis
        if (last == null || now - last >= minimumFetchIntervalInSeconds * 1000) {
            fetched = RemoteConfigBackend.template
            lastFetchMillis = now
        }
        return Tasks.forResult(null)
    }

    /** Makes the fetched values active; answers whether they changed. */
    fun activate(): Task<Boolean> {
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    fun fetchAndActivate(): Task<Boolean> =
        fetch(settings.minimumFetchIntervalInSeconds).onSuccessTask { activate() }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        updateListeners.add(listener)
    }

    internal fun notifyUpdate(keys: Set<String>) {
        if (updateListeners.isEmpty()) return
        fetched = RemoteConfigBackend.template
        updateListeners.forEach { it.onUpdate(ConfigUpdate(keys)) }
    }
}
