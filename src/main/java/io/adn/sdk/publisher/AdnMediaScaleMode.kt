/*
 * Media scale mode passed to the video player factory; Fit is the only value.
 */
package io.adn.sdk.publisher

enum class AdnMediaScaleMode {
    Fit
}
