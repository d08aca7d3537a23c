/*
 * Wires a fullscreen video scene from StubVideoPlayerFactory and RecordingVideoTracker and drives
 * it through asset readiness, player creation, a click, a mute toggle and playback.
 * FullscreenAdSceneViewModel and FullscreenVideoSceneViewModel are handed the same
 * MutableStateFlow. The scene side writes to it through FullscreenVideoSceneStateUpdater, and the
 * example reads the result back through video.uiState.
 */
package io.adn.sdk.internal

import io.adn.sdk.internal.domain.model.ad.*
import io.adn.sdk.internal.stub.RecordingVideoTracker
import io.adn.sdk.internal.stub.StubVideoPlayerFactory
import io.adn.sdk.internal.ui.fullscreen.model.CloseConfig
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.stateupdaters.FullscreenVideoSceneStateUpdater
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Test

class FullscreenVideoSceneExample {
    @Test
    fun run() {
        // Per CloseConfig, the close button shows after 5 seconds or once half the video has
        // played.
        val state = MutableStateFlow(FullscreenAdSceneUiState.Video(effectiveCloseConfig = CloseConfig(delay = 5, ratio = 0.5f)))
        val scene = FullscreenAdSceneViewModel(FullscreenVideoSceneStateUpdater(state)) { println("close, autoClose=$it") }
        val tracker = RecordingVideoTracker()
        val video = FullscreenVideoSceneViewModel(
            FullscreenAdScene.Video(VideoSceneConfig(autoCloseEnabled = false)), StubVideoPlayerFactory(), tracker, scene, state
        )

        // A local file asset. The filePath!! below depends on this update having filled filePath,
        // or it throws.
        scene.onAssetReady(SceneAsset.Video(FileResource.Local("/data/ad/video.mp4")))
        println("state: ${video.uiState.value}")
        // The player's callbacks are routed back into the video view model, so state changes,
        // progress and buffering reported by play() reach it.
        val player = video.createVideoPlayer(
            PlayerSource(video.uiState.value.filePath!!), 0,
            onFirstFrameRendered = { println("first frame") },
            onPlayerStateChanged = { println("player $it"); video.onPlaybackStateChange(it) },
            onProgressChanged = video::onPlayerProgress,
            onBufferingUpdate = video::onPlayerBufferingUpdate,
            onError = { println("error $it") },
        )
        // onAdClick marks the scene as clicked for good and asks the state updater to reflect the
        // click.
        scene.onAdClick()
        video.onMuteToggle(true)
        println("state after click: ${video.uiState.value}")
        player.play()
        // bufferingPositionSec changes only through updateBufferingPosition, so this shows whether
        // the buffering callback reached the scene.
        println("buffered to ${scene.bufferingPositionSec}s, tracker heard ${tracker.events}")
    }
}
