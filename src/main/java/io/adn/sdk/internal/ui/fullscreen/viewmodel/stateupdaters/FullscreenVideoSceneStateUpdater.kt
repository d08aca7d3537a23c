/*
 * Applies changes to the video scene's mutable UI state. Each change goes through
 * MutableStateFlow.update, which retries its copy if the value changed meanwhile. Asset updates
 * set filePath for local files or url for streamed ones. Click and error updates relax the close
 * config, and the promoted app update sets its icon path.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel.stateupdaters

import io.adn.sdk.internal.domain.model.ad.FileResource
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class FullscreenVideoSceneStateUpdater(
    private val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState.Video>
) : FullscreenSceneStateUpdater {

    override fun updateAssetState(asset: SceneAsset) {
        // A non-video asset yields null here and takes the empty branch, so the state stays as it
        // was.
        val mediaResource = (asset as? SceneAsset.Video)?.resource
        when (mediaResource) {
            is FileResource.Local -> {
                sceneUiState.update {
                    it.copy(filePath = mediaResource.filePath)
                }
            }
            is FileResource.Streaming -> {
                sceneUiState.update {
                    it.copy(url = mediaResource.url)
                }
            }
            null -> {}
        }
    }

    override fun updateClickState() {
        sceneUiState.update {
            // Only the ratio is raised to 1. The close delay is kept, unlike in updateErrorState.
            it.copy(effectiveCloseConfig = it.effectiveCloseConfig.copy(ratio = 1f))
        }
    }

    override fun updateErrorState() {
        sceneUiState.update {
            // On error the close config drops its delay to 0 and sets its ratio to 1.
            it.copy(
                effectiveCloseConfig = it.effectiveCloseConfig.copy(
                    delay = 0,
                    ratio = 1f,
                )
            )
        }
    }

    override fun updatePromotedAppState(filePath: String) {
        sceneUiState.update {
            // If there is no promoted app state the field stays null, and the icon path is not
            // stored.
            it.copy(
                promotedAppUiState = it.promotedAppUiState?.copy(iconFilePath = filePath)
            )
        }
    }
}
