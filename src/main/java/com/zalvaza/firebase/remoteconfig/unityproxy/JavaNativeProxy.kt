package com.zalvaza.firebase.remoteconfig.unityproxy

import com.zalvaza.firebase.remoteconfig.serialization.FetchData

/** Implemented by the game engine that loads this plug-in. */
interface JavaNativeProxy {
    fun InitializeSucceeded()
    fun FetchSucceeded(data: FetchData)
    fun FetchFailed()
    /**
     * Arrives without a fetch when values change after listening has started.
     */
    fun UpdateValues(data: FetchData)
}
