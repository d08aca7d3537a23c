/*
 * Abstracts video playback. A factory builds a player from a source, a start position, display
 * settings and callbacks, and a tracker records mute changes and progress.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.publisher.AdnMediaScaleMode

internal interface AdVideoPlayer {
    fun play()
}

internal interface AdVideoPlayerFactory {
    /**
     * onProgress is the only nullable callback, so a caller may pass null to get no progress
     * reports.
     */
    fun createVideoPlayer(
        source: PlayerSource,
        playbackPosition: Long,
        autoReplay: Boolean,
        scaleMode: AdnMediaScaleMode,
        isMuted: Boolean,
        onFirstFrame: () -> Unit,
        onStateChange: (VideoState) -> Unit,
        onBufferingUpdate: (Double) -> Unit,
        onProgress: ((PlaybackProgress) -> Unit)?,
        onError: (String) -> Unit,
    ): AdVideoPlayer
}

internal interface AdVideoTracker {
    fun trackMuteState(isMuted: Boolean)
    fun trackProgress(progress: PlaybackProgress)
}
