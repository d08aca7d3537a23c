package io.adn.sdk.internal.ui.fullscreen.model

internal sealed class FullscreenAdSceneUiState {
    /**
     * filePath or url stays null until the asset is ready.
     */
    data class Video(
        val filePath: String? = null,
        val url: String? = null,
        val effectiveCloseConfig: CloseConfig,
        val promotedAppUiState: PromotedAppUiState? = null,
    ) : FullscreenAdSceneUiState()
}

/** The close button shows after delay seconds, or once playback reaches ratio of the video. */
internal data class CloseConfig(val delay: Int, val ratio: Float)

internal data class PromotedAppUiState(val iconFilePath: String? = null)
