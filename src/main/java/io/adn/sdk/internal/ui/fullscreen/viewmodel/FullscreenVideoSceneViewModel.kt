/*
 * Builds the video player for a fullscreen video scene with fixed settings and turns player
 * callbacks into tracking calls and scene actions. Members not declared here, such as onClose,
 * isAdClicked and updateBufferingPosition, come from the FullscreenSceneViewModel passed in as the
 * delegate. The mutable scene state given to the constructor is exposed only as a read-only flow.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoPlayer
import io.adn.sdk.internal.domain.repository.AdVideoPlayerFactory
import io.adn.sdk.internal.domain.repository.AdVideoTracker
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.publisher.AdnMediaScaleMode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class FullscreenVideoSceneViewModel(
    private val videoScene: FullscreenAdScene.Video,
    private val videoPlayerFactory: AdVideoPlayerFactory,
    private val videoTracker: AdVideoTracker?,
    private val delegate: FullscreenSceneViewModel,
    sceneUiState: MutableStateFlow<FullscreenAdSceneUiState.Video>,
) : FullscreenSceneViewModel by delegate {

    /**
     * A read-only view of the flow the caller passes in, so any update made through that mutable
     * flow is seen here too.
     */
    val uiState = sceneUiState.asStateFlow()

    /**
     * Only the source, start position and callbacks vary per call. Replay is off, scaling is Fit
     * and sound starts on for every player made here.
     */
    fun createVideoPlayer(
        source: PlayerSource,
        playbackPosition: Long,
        onFirstFrameRendered: () -> Unit,
        onPlayerStateChanged: (VideoState) -> Unit,
        onProgressChanged: ((PlaybackProgress) -> Unit)?,
        onBufferingUpdate: (Double) -> Unit,
        onError: (String) -> Unit,
    ): AdVideoPlayer = videoPlayerFactory.createVideoPlayer(
        source,
        playbackPosition,
        autoReplay = false,
        scaleMode = AdnMediaScaleMode.Fit,
        isMuted = false,
        onFirstFrame = onFirstFrameRendered,
        onStateChange = onPlayerStateChanged,
        onBufferingUpdate = onBufferingUpdate,
        onProgress = onProgressChanged,
        onError = onError,
    )

    fun onMuteToggle(isMuted: Boolean) {
        // With no tracker the mute change is dropped without error.
        videoTracker?.trackMuteState(isMuted)
    }

    fun onPlaybackStateChange(state: VideoState) {
        // The scene closes on its own at the end only when the ad was already clicked or the scene
        // config enables auto close. In any other case a finished video leaves the scene open.
        if (state == VideoState.Finished && canAutoClose()) {
            onClose(autoClose = true)
        }
    }

    fun onPlayerBufferingUpdate(positionSec: Double) {
        updateBufferingPosition(positionSec)
    }

    fun onPlayerProgress(progress: PlaybackProgress) {
        videoTracker?.trackProgress(progress)
    }

    private fun canAutoClose() = isAdClicked() || videoScene.config.autoCloseEnabled
}
