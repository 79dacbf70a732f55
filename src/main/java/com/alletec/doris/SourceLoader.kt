/*
 * Contract for loading a resolvable source in a playback mode, autoplaying by default, reporting a
 * Boolean through onLoaded, with cancel alongside.
 */
package com.alletec.doris

import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver

internal interface SourceLoader {
    fun load(
        playbackMode: DorisMultiPlayer.PlaybackMode,
        resolvableSource: ResolvableSource,
        autoPlay: Boolean = true,
        listener: SourceResolver.Result?,
        onLoaded: (Boolean) -> Unit
    )

    fun cancel()
}
