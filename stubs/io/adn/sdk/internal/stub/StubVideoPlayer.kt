// Stand-in for the video renderer (a renderer is not rebuilt): a player that keeps its settings and plays straight to the end.
package io.adn.sdk.internal.stub

import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import io.adn.sdk.internal.domain.repository.AdVideoPlayerFactory
import io.adn.sdk.publisher.AdnMediaScaleMode

internal class StubVideoPlayer(
    val source: PlayerSource,
    val playbackPosition: Long,
    val autoReplay: Boolean,
    val scaleMode: AdnMediaScaleMode,
    val isMuted: Boolean,
    private val onFirstFrame: () -> Unit,
    private val onStateChange: (VideoState) -> Unit,
    private val onBufferingUpdate: (Double) -> Unit,
    private val onProgress: ((PlaybackProgress) -> Unit)?,
    val durationMs: Long = 10_000,
) : AdVideoPlayer {
    /**
     * Everything happens in this one call.
     */
    override fun play() {
        onFirstFrame()
        onStateChange(VideoState.Playing)
        onBufferingUpdate(durationMs / 1000.0)
        onProgress?.invoke(PlaybackProgress(durationMs, durationMs))
        onStateChange(VideoState.Finished)
    }
}

internal class StubVideoPlayerFactory : AdVideoPlayerFactory {
    /**
     * Drops onError, so no playback error ever reaches the caller.
     */
    override fun createVideoPlayer(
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
    ) = StubVideoPlayer(
        source, playbackPosition, autoReplay, scaleMode, isMuted,
        onFirstFrame, onStateChange, onBufferingUpdate, onProgress
    )
}
