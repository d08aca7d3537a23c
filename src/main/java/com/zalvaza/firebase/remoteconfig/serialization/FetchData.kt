package com.zalvaza.firebase.remoteconfig.serialization

/**
 * Keys and values are strings, as published.
 */
data class ConfigEntry(val key: String, val value: String)

/** What a fetch or an update hands to the engine: whether values changed, the entries, the removed keys. */
data class FetchData(val result: Boolean, val entries: List<ConfigEntry>, val removedKeys: List<String>?)
