/*
 * Writes debug messages to the Android log under one fixed tag, optionally with a throwable.
 */
package com.eltenix.analytics.internal.logger

import android.util.Log

internal object Logger {
    private const val TAG = "EltenixAnalytics"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun debug(message: String, throwable: Throwable?) {
        Log.d(TAG, message, throwable)
    }
}
