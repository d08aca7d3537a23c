// Stand-in for the HyprMX SDK (an ad service, not served here): its errors.
package com.hyprmx.android.sdk.core

enum class HyprMXErrors {
    NO_FILL, DISPLAY_ERROR, AD_EXPIRED
}
