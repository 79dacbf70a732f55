/*
 * Maps a placement string to a media Position.
 */
@file:JvmName("OmEventKt")

package io.pritenix.sdk.openmeasurement

import com.iab.omid.library.datazoomio.adsession.media.Position
import java.util.Locale

fun String.toOMPosition(): Position {
    // Any other text falls back to STANDALONE, so "Post" gives POSTROLL but "postroll" gives
    // STANDALONE.
    return when (this.lowercase(Locale.getDefault())) {
        "pre" -> Position.PREROLL
        "mid" -> Position.MIDROLL
        "post" -> Position.POSTROLL
        else -> Position.STANDALONE
    }
}
