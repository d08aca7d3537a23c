/*
 * Tests the fullscreen video scene by driving a scene view model over one shared MutableStateFlow.
 * Each test then reads back that flow, the recorded close calls and a recording tracker. Every
 * view model that video() builds shares the same scene and state, so a click on one changes how
 * the next one handles Finished.
 */
package io.adn.sdk.internal

import io.adn.sdk.internal.domain.model.ad.*
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.stub.RecordingVideoTracker
import io.adn.sdk.internal.stub.StubVideoPlayer
import io.adn.sdk.internal.stub.StubVideoPlayerFactory
import io.adn.sdk.internal.ui.fullscreen.model.CloseConfig
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.model.PromotedAppUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.stateupdaters.FullscreenVideoSceneStateUpdater
import io.adn.sdk.publisher.AdnMediaScaleMode
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test

class FullscreenVideoSceneTest {
    /**
     * Delay 5 and ratio 0.5f are chosen so the click test can tell them apart: a click raises the
     * ratio to 1f, and an error also drops the delay to 0.
     */
    private val initial = FullscreenAdSceneUiState.Video(effectiveCloseConfig = CloseConfig(delay = 5, ratio = 0.5f))
    private val state = MutableStateFlow(initial)
    private val closes = mutableListOf<Boolean>()
    /**
     * Each close request is logged with the Boolean that the scene passes to its close callback.
     */
    private val scene = FullscreenAdSceneViewModel(FullscreenVideoSceneStateUpdater(state)) { closes += it }
    private val tracker = RecordingVideoTracker()

    private fun video(autoClose: Boolean, tracker: RecordingVideoTracker? = this.tracker) = FullscreenVideoSceneViewModel(
        FullscreenAdScene.Video(VideoSceneConfig(autoClose)), StubVideoPlayerFactory(), tracker, scene, state
    )

    @Test
    fun assetsSetFilePathOrUrlOnly() {
        // An image asset leaves the state equal to initial.
        scene.onAssetReady(SceneAsset.Image(FileResource.Local("/icon.png")))
        assertEquals(initial, state.value)
        // A local file fills filePath and a streaming resource fills url, and neither replaces the
        // other.
        scene.onAssetReady(SceneAsset.Video(FileResource.Local("/ad.mp4")))
        scene.onAssetReady(SceneAsset.Video(FileResource.Streaming("https://ads.example/ad.mp4")))
        assertEquals(initial.copy(filePath = "/ad.mp4", url = "https://ads.example/ad.mp4"), state.value)
    }

    @Test
    fun clickAndErrorOpenClosing() {
        scene.onAdClick()
        assertEquals(CloseConfig(delay = 5, ratio = 1f), state.value.effectiveCloseConfig)
        scene.onError()
        assertEquals(CloseConfig(delay = 0, ratio = 1f), state.value.effectiveCloseConfig)
    }

    @Test
    fun promotedAppIconSetOnlyWithPromotedAppState() {
        // Without a PromotedAppUiState the icon path is dropped and nothing is created to hold it.
        scene.onPromotedAppIconReady("/icon.png")
        assertEquals(null, state.value.promotedAppUiState)
        state.value = initial.copy(promotedAppUiState = PromotedAppUiState())
        scene.onPromotedAppIconReady("/icon.png")
        assertEquals(PromotedAppUiState("/icon.png"), state.value.promotedAppUiState)
    }

    @Test
    fun playerBuiltWithReplayOffFitAndSound() {
        val viewModel = video(autoClose = true)
        val states = mutableListOf<VideoState>()
        // The cast holds because video() uses StubVideoPlayerFactory, whose player keeps the
        // settings it was given.
        val player = viewModel.createVideoPlayer(PlayerSource("/ad.mp4"), 0, {}, { states += it }, null, {}, {}) as StubVideoPlayer
        assertEquals(listOf(false, AdnMediaScaleMode.Fit, false), listOf(player.autoReplay, player.scaleMode, player.isMuted))
        // The stub plays synchronously, so the state callback passed in here has already received
        // Playing and then Finished.
        player.play()
        assertEquals(listOf(VideoState.Playing, VideoState.Finished), states)
    }

    @Test
    fun finishedClosesOnlyWithAutoCloseOrClick() {
        // Playing never closes, and Finished without autoClose does not close before a click.
        video(autoClose = true).onPlaybackStateChange(VideoState.Playing)
        video(autoClose = false).onPlaybackStateChange(VideoState.Finished)
        assertEquals(emptyList<Boolean>(), closes)
        video(autoClose = true).onPlaybackStateChange(VideoState.Finished)
        // The click stays recorded in the shared scene, so a later Finished closes even with
        // autoClose off.
        scene.onAdClick()
        video(autoClose = false).onPlaybackStateChange(VideoState.Finished)
        assertEquals(listOf(true, true), closes)
    }

    @Test
    fun muteAndProgressReachTrackerAndBufferingReachesScene() {
        val viewModel = video(autoClose = false)
        viewModel.onMuteToggle(true)
        viewModel.onPlayerProgress(PlaybackProgress(1, 2))
        // A view model with no tracker accepts the toggle, and nothing reaches the recording
        // tracker.
        video(autoClose = false, tracker = null).onMuteToggle(false)
        viewModel.onPlayerBufferingUpdate(4.5)
        assertEquals(listOf("muted=true", PlaybackProgress(1, 2)), tracker.events)
        assertEquals(4.5, scene.bufferingPositionSec, 0.0)
    }
}
