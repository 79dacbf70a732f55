/*
 * Converts between the player's types and the messaging payload types: tracks go out as text or
 * audio track entries, and incoming annotation requests are built into player annotations. Each
 * function copies fields one to one; only the text track's kind and the annotation's three enum
 * fields are computed. Enum valueOf throws IllegalArgumentException for a string that names no
 * constant, so an unknown type or position fails the whole annotation conversion.
 */
package com.telrorix.galrefen.rn.android.implementations.messaging

import com.telrorix.dicemessaging.PlayerAudioTracksInfo
import com.telrorix.dicemessaging.PlayerTextTracksInfo
import com.telrorix.dicemessaging.SetPlayerAnnotationsInfo
import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.entity.Track

/**
 * A player text track as the messaging bus shows it; the kind uses the HTML text track words.
 */
internal fun Track.toMessagingTextTrack(uri: String?): PlayerTextTracksInfo.TextTrack =
    PlayerTextTracksInfo.TextTrack(
        kind = if (isCaptions) "captions" else "subtitles",
        label = name,
        lang = language,
        src = uri
    )

/**
 * Audio tracks carry the track's id; text tracks carry none and take a caller-given uri instead.
 */
internal fun Track.toMessagingAudioTrack(): PlayerAudioTracksInfo.AudioTrack =
    PlayerAudioTracksInfo.AudioTrack(id = id, label = name, lang = language)

/**
 * The messaging positions and types are the names of the player's annotation enums.
 */
internal fun SetPlayerAnnotationsInfo.PlayerAnnotation.toDorisAnnotation(): Annotation =
    Annotation.Builder()
        .setType(Annotation.Type.valueOf(type))
        .setVerticalPosition(Annotation.VerticalPosition.valueOf(verticalPosition))
        .setHorizontalPosition(Annotation.HorizontalPosition.valueOf(horizontalPosition))
        .setPosition(position)
        .setLiveTimestamp(liveTimestamp)
        .setMarginVerticalDp(marginVerticalDp)
        .setShowOnFullScreenOnly(showOnFullScreenOnly)
        .setScrubSticky(scrubSticky)
        .setClickable(clickable)
        .setCanDrawOutsideBounds(canDrawOutsideBounds)
        .setMinWidthInDp(minWidthInDp)
        .setName(name)
        .setThumbnailUrl(thumbnailUrl)
        .setDrawableResId(drawableResId)
        .setDrawableSizeInDp(drawableSizeInDp)
        .setText(text)
        .setTextSizeSp(textSizeSp)
        .setTextColor(textColor)
        .build()
