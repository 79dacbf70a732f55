package com.alletec.doris.chromecast

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.ExoDoris
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.entity.SubtitlesPolicy
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.trackselection.DorisSimplerPreferences
import com.alletec.doris.trackselection.DorisSmartPreferences
import com.alletec.doris.trackselection.DorisTrackPreferences
import com.alletec.doris.utils.TrackUtils
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.common.collect.ImmutableList

/**
 * Track selection for Cast playback.
 * 
 * This class handles:
 * - Audio track selection with subtitle policy resolution
 * - Subtitle track selection
 * - Initial subtitle selection based on user preferences
 * - Smart subtitle mapping
 */
class CastTrackSelector(
    private val localizationService: LocalizationService,
    private val subtitlesPolicy: SubtitlesPolicy?
) {
    private var preferences: DorisTrackPreferences = DorisSimplerPreferences(localizationService = localizationService)
    private var remoteMediaClient: RemoteMediaClient? = null
    private var output: DorisPlayerOutput = ExoDoris.DUMMY_PLAYER_OUTPUT
    private val selectableTracks = mutableListOf<Track>()

    fun setDorisPlayerOutput(output: DorisPlayerOutput?) {
        this.output = output ?: ExoDoris.DUMMY_PLAYER_OUTPUT
    }

    fun initializeForPlayback(
        remoteMediaClient: RemoteMediaClient?,
        preferredSmartSubtitles: List<SmartSubtitleMapping>? = null
    ) {
        preferences = if (preferredSmartSubtitles != null) {
            DorisSmartPreferences(preferredSmartSubtitles = preferredSmartSubtitles, localizationService = localizationService)
        } else {
            DorisSimplerPreferences(localizationService = localizationService)
        }
        this.remoteMediaClient = remoteMediaClient
        selectableTracks.clear()
    }

    fun setTracks(tracks: List<Track>) {
        selectableTracks.clear()
        selectableTracks.addAll(tracks)
    }

    /**
     * Returns a snapshot copy, so later setTracks or clear calls do not change a list already
     * handed out.
     */
    fun getTracks(): List<Track> = ImmutableList.copyOf(selectableTracks)

    fun getSubtitlePolicyForAudio(audioLang: String?): SubtitlesPolicy.SubtitlePolicy? {
        if (audioLang == null ||
            subtitlesPolicy == null ||
            !subtitlesPolicy.hasPolicy()
        ) {
            return null
        }

        return subtitlesPolicy.items.find { item ->
            localizationService.isMatch(item.audio, audioLang)
        }
    }

    /**
     * Returns the currently selected subtitle track, or null if none.
     */
    fun getSelectedSubtitleTrack(): Track? =
        TrackUtils.findSelectedTrack(selectableTracks, 3) // 3 = text track type

    /**
     * Returns the currently selected audio track, or null if none.
     */
    fun getSelectedAudioTrack(): Track? =
        TrackUtils.findSelectedTrack(selectableTracks, 1) // 1 = audio track type

    /**
     * Selects the initial subtitle track when media is loaded.
     * 
     * This method:
     * 1. Determines the initial subtitle track based on user preferences and the selected audio track
     * 2. Updates the active track IDs in the media client
     * 
     * Returns the list of tracks that should be selected, or null if no tracks should be selected.
     */
    fun selectInitialTracks(): List<Track>? {
        val client = remoteMediaClient ?: return null
        
        val audioTrack = getSelectedAudioTrack()

        // A null from preferences means no subtitle is wanted at load, so the media client is left
        // untouched.
        val initialTextTrack = preferences.getInitialTextTrack(audioTrack, selectableTracks) ?: return null

        // Starts from the receiver's current active IDs so tracks of other types stay active; with
        // no media status, the list starts empty.
        val activeTrackIds = client.mediaStatus?.activeTrackIds?.toMutableList() ?: mutableListOf()

        updateActiveTrackIds(initialTextTrack, activeTrackIds)

        // Only the text track changes here; an audio track already in the active IDs is kept.
        client.setActiveMediaTracks(activeTrackIds.toLongArray())
        return listOf(initialTextTrack)
    }

    /**
     * Entry point for user-initiated track selection.
     *
     * Dispatches to the appropriate handler based on track type.
     *
     * @param track The track to select (audio or subtitle)
     * @return Tracks applied to the Cast remote player, or null if no change was made
     */
    fun selectTrack(track: Track?): List<Track>? {
        return when {
            track == null -> null
            track.isAudio -> selectAudioTrack(track)
            track.isSubtitle -> selectTextTrack(track)
            else -> null
        }
    }

    fun resetMediaClient() {
        remoteMediaClient = null
    }

    fun setMediaClient(remoteMediaClient: RemoteMediaClient?) {
        this.remoteMediaClient = remoteMediaClient
    }

    /**
     * Selects an audio track chosen directly by the user.
     *
     * If the audio track has an associated subtitle (via smart preferences or policy),
     * that subtitle will also be activated.
     *
     * @param audioTrack The audio track selected by the user
     * @return List containing the audio track and optionally the associated subtitle, or null without a media client
     */
    private fun selectAudioTrack(audioTrack: Track): List<Track>? {
        val client = remoteMediaClient ?: return null

        val initialTracks = mutableListOf<Track>()
        initialTracks.add(audioTrack)

        val preferredTextTrack = preferences.getPreferredTextTrackForAudio(audioTrack, selectableTracks)
        val subtitleToAdd = resolveSubtitleSelection(audioTrack, preferredTextTrack)
        if (subtitleToAdd != null) {
            initialTracks.add(subtitleToAdd)
        }

        // Audio is applied before the subtitle so that each replaces only the current track of its
        // own type in the same ID list.
        val activeTrackIds = client.mediaStatus?.activeTrackIds?.toMutableList() ?: mutableListOf()
        for (track in initialTracks) {
            updateActiveTrackIds(track, activeTrackIds)
        }

        // Sends one call with both changes, so the receiver never sees the new audio without its
        // subtitle.
        client.setActiveMediaTracks(activeTrackIds.toLongArray())
        return initialTracks
    }

    /**
     * Selects a subtitle track chosen directly by the user.
     *
     * Updates the subtitle preferences, emitting a [DorisPlayerEvent.SubtitlePreferenceChanged]
     * when they change, then resolves the subtitle to activate for the selected audio track.
     *
     * @param textTrack The subtitle track selected by the user
     * @return List containing the resolved subtitle track, or null if nothing is to be changed
     */
    private fun selectTextTrack(textTrack: Track): List<Track>? {
        val client = remoteMediaClient ?: return null

        // Update subtitle preferences
        val preferencesChanged = preferences.updateTextPreferredLanguages(textTrack, selectableTracks)

        // A null result means the preferences did not change, so no event is emitted.
        if (preferencesChanged != null) {
            output.onPlayerEvent(DorisPlayerEvent.SubtitlePreferenceChanged(preferencesChanged))
        }

        // The policy is looked up by the audio track active now, not by the subtitle's language.
        val policyAudioTrack = getSelectedAudioTrack()
        // A null result means the resolved subtitle is already active or there is none, so no call
        // is sent to the receiver.
        val subtitleToAdd = resolveSubtitleSelection(policyAudioTrack, textTrack) ?: return null

        val activeTrackIds = client.mediaStatus?.activeTrackIds?.toMutableList() ?: mutableListOf()

        updateActiveTrackIds(subtitleToAdd, activeTrackIds)
        client.setActiveMediaTracks(activeTrackIds.toLongArray())
        return listOf(subtitleToAdd)
    }

    /**
     * Resolves the final subtitle to activate for a given audio track and user-initiated
     * subtitle selection.
     *
     * **User subtitle decides first:** if the user selected a subtitle that is not "Off",
     * it is honoured.
     *
     * **Policy otherwise:** if the user selected no subtitle or "Off" and [audioTrack] has a
     * matching subtitle policy entry, the policy subtitle is used.
     *
     * **Neither:** without a matching policy, the user's selection is kept as it is.
     *
     * **Deduplication:** returns null if the resolved subtitle is already active in the
     * Cast remote player, avoiding a redundant `setActiveMediaTracks` call.
     *
     * @param audioTrack     The audio track being activated. Used to look up the subtitle policy.
     * @param userSubtitle   The subtitle the user explicitly selected, or null for no preference.
     * @return The subtitle [Track] to activate, or null if no change is needed.
     */
    private fun resolveSubtitleSelection(
        audioTrack: Track?,
        userSubtitle: Track? = null
    ): Track? {
        // A null subtitle counts as "Off", so an audio change with no preferred subtitle can still
        // pick one up from the policy.
        val isOff = userSubtitle == null || userSubtitle.isOff

        val resolvedSubtitle = when {
            // Without an audio track there is no language to look up in the policy, so the user's
            // choice is kept.
            audioTrack != null && isOff -> {
                // Policy fills in when the user chose no subtitle or "Off"
                findPolicySubtitleTrack(audioTrack) ?: userSubtitle
            }
            else -> userSubtitle
        }

        if (resolvedSubtitle == null) return null

        val alreadyActive = getSelectedSubtitleTrack()
        // Compared with the subtitle currently selected in selectableTracks, so any mismatch with
        // the receiver's own state is not seen here.
        if (resolvedSubtitle == alreadyActive) return null

        return resolvedSubtitle
    }

    /**
     * Finds the subtitle [Track] defined by the subtitle policy for [audioTrack] in the
     * current [selectableTracks] list.
     *
     * Returns null if no policy entry exists for the audio language, or if no matching
     * track is found in the current track list.
     */
    private fun findPolicySubtitleTrack(audioTrack: Track): Track? {
        // A null audio language, a missing policy or a policy with no entries all give null here.
        val entry = getSubtitlePolicyForAudio(audioTrack.language) ?: return null
        return TrackUtils.findMatchingTrack(
            localizationService, selectableTracks, 3, entry.subtitle
        )
    }

    /**
     * Updates the active track IDs to include the selected track and remove any previously active track of the same type.
     */
    private fun updateActiveTrackIds(track: Track, activeTrackIds: MutableList<Long>) {
        // Any track that is not a subtitle is treated as audio, so only these two kinds should
        // reach this method.
        val currentOfSameType = if (track.isSubtitle) {
            getSelectedSubtitleTrack()
        } else {
            getSelectedAudioTrack()
        }

        // IDs that do not parse as Long are skipped; the current track's ID is removed once, so a
        // duplicate in the list would stay.
        currentOfSameType?.id?.toLongOrNull()?.let { activeTrackIds.remove(it) }

        // The new ID is added without checking for duplicates, so an ID already in the list
        // appears twice.
        track.id?.toLongOrNull()?.let { activeTrackIds.add(it) }
    }
}
