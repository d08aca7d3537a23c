// Stand-in for the ad tracking service (not served here): records what it is told.
package io.adn.sdk.internal.stub

import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.repository.AdVideoTracker

internal class RecordingVideoTracker : AdVideoTracker {
    val events = mutableListOf<Any>()

    override fun trackMuteState(isMuted: Boolean) {
        events.add("muted=$isMuted")
    }

    override fun trackProgress(progress: PlaybackProgress) {
        events.add(progress)
    }
}
