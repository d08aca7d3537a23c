/*
 * Splits the fullscreen scene into a narrow interface that scene parts query and call, and a view
 * model behind it. The view model records click and buffering state, forwards asset, click, error
 * and promoted-app events to a FullscreenSceneStateUpdater, and passes close requests to the
 * host's callback.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.ui.fullscreen.viewmodel.stateupdaters.FullscreenSceneStateUpdater

internal interface FullscreenSceneViewModel {
    fun isAdClicked(): Boolean
    fun onClose(autoClose: Boolean)
    fun updateBufferingPosition(positionSec: Double)
}

/**
 * Scene-wide behaviour: keeps the click and buffering state, hands scene events to the state
 * updater and asks the host to close.
 */
internal class FullscreenAdSceneViewModel(
    private val stateUpdater: FullscreenSceneStateUpdater,
    private val closeScene: (autoClose: Boolean) -> Unit,
) : FullscreenSceneViewModel {

    /**
     * Set only by onAdClick and never cleared, so once clicked the scene stays clicked.
     */
    private var adClicked = false
    /**
     * Anyone can read it, but only updateBufferingPosition changes it; it is 0.0 until the first
     * update.
     */
    var bufferingPositionSec = 0.0
        private set

    override fun isAdClicked() = adClicked

    override fun onClose(autoClose: Boolean) = closeScene(autoClose)

    override fun updateBufferingPosition(positionSec: Double) {
        bufferingPositionSec = positionSec
    }

    fun onAssetReady(asset: SceneAsset) = stateUpdater.updateAssetState(asset)

    fun onAdClick() {
        adClicked = true
        stateUpdater.updateClickState()
    }

    fun onError() = stateUpdater.updateErrorState()

    fun onPromotedAppIconReady(filePath: String) = stateUpdater.updatePromotedAppState(filePath)
}
