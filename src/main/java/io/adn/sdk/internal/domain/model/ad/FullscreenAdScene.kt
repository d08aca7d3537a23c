/*
 * Domain types for a fullscreen ad scene: the scene kind with its config, playback progress in
 * milliseconds, the player source, and the asset, which is either a local file or a streaming URL.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed class FullscreenAdScene {
    data class Video(val config: VideoSceneConfig) : FullscreenAdScene()
}

internal data class VideoSceneConfig(val autoCloseEnabled: Boolean)

internal data class PlaybackProgress(val positionMs: Long, val durationMs: Long)

internal data class PlayerSource(val uri: String)

internal sealed class FileResource {
    data class Local(val filePath: String) : FileResource()
    data class Streaming(val url: String) : FileResource()
}

internal sealed class SceneAsset {
    data class Video(val resource: FileResource) : SceneAsset()
    data class Image(val resource: FileResource) : SceneAsset()
}
