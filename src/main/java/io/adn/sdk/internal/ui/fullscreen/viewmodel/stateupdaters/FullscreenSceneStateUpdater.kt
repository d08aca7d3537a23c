/*
 * Applies scene events to UI state, with one method per event that FullscreenAdSceneViewModel
 * forwards.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel.stateupdaters

import io.adn.sdk.internal.domain.model.ad.SceneAsset

internal interface FullscreenSceneStateUpdater {
    fun updateAssetState(asset: SceneAsset)
    fun updateClickState()
    fun updateErrorState()
    fun updatePromotedAppState(filePath: String)
}
