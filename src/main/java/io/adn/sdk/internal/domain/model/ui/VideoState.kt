/*
 * Player states reported through the onStateChange callback of AdVideoPlayerFactory.
 */
package io.adn.sdk.internal.domain.model.ui

internal enum class VideoState {
    Playing, Finished
}
