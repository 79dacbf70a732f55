/*
 * Extends the Media3 default track selector so that app-level Track objects, not raw track groups,
 * drive audio and subtitle choice. initializeForPlayback picks a preferences strategy and clears
 * state, and setTracks then supplies the selectable and forced-subtitle lists. After that,
 * selectInitialTracks or selectTrack turn each Track into overrides on one parameters builder,
 * which is committed with a single setParameters call. Subtitle choice passes through
 * resolveSubtitleSelection, where a per-audio policy or a forced track can replace a null or off
 * choice. Selections need mapped track info, so before tracks are mapped they return null.
 */
package com.alletec.doris

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.entity.SmartSubtitleMapping
import com.alletec.doris.entity.SubtitlesPolicy
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.trackselection.DorisSimplerPreferences
import com.alletec.doris.trackselection.DorisSmartPreferences
import com.alletec.doris.trackselection.DorisTrackPreferences
import com.alletec.doris.trackselection.TrackBuilder
import com.alletec.doris.utils.TrackUtils
import com.alletec.doris.utils.equalsIgnoreCase
import com.google.common.collect.ImmutableList

class ExoDorisTrackSelector(
    context: Context,
    trackSelectionFactory: ExoTrackSelection.Factory,
    private val localizationService: LocalizationService,
    private val subtitlesPolicy: SubtitlesPolicy?
) :
    DefaultTrackSelector(context, trackSelectionFactory) {

    /**
     * Used by findGroupIndex to rebuild a Track from each Media3 group so it can be compared with
     * the requested one.
     */
    private val trackBuilder = TrackBuilder(localizationService)

    /**
     * Replaced by initializeForPlayback; the smart variant is used only when smart subtitle
     * mappings are given.
     */
    private var preferences: DorisTrackPreferences =
        DorisSimplerPreferences(localizationService = localizationService)
    private var output: DorisPlayerOutput = ExoDoris.DUMMY_PLAYER_OUTPUT

    /**
     * Filled by setTracks and used for matching, preference lookups and finding the current
     * selection.
     */
    private val selectableTracks = ArrayList<Track>()
    /**
     * Checked before the selectable list when deciding which subtitle is active, and searched by
     * language in findForcedSubtitleTrack.
     */
    private val forcedSubtitleTracks = ArrayList<Track>()

    fun setDorisPlayerOutput(output: DorisPlayerOutput?) {
        // Null falls back to the dummy output, so events can be sent later without null checks.
        this.output = output ?: ExoDoris.DUMMY_PLAYER_OUTPUT
    }

    fun initializeForPlayback(
        preferredAudioLanguages: List<String>? = null,
        preferredTextLanguages: List<String>? = null,
        preferredSmartSubtitles: List<SmartSubtitleMapping>? = null
    ) {
        preferences = if (preferredSmartSubtitles != null) {
            DorisSmartPreferences(
                preferredAudioLanguages = preferredAudioLanguages,
                preferredSmartSubtitles = preferredSmartSubtitles,
                localizationService = localizationService
            )
        } else {
            DorisSimplerPreferences(
                preferredAudioLanguages = preferredAudioLanguages,
                preferredTextLanguages = preferredTextLanguages,
                localizationService = localizationService
            )
        }

        // Tracks from an earlier source are not matched again until setTracks runs.
        selectableTracks.clear()
        forcedSubtitleTracks.clear()
    }

    fun reset() {
        // Drops every track override and keeps the other parameters as they are.
        setParameters(buildUponParameters().clearOverrides().build())
    }

    fun setTracks(tracks: List<Track>, forcedTextTracks: List<Track>) {
        selectableTracks.clear()
        selectableTracks.addAll(tracks)

        forcedSubtitleTracks.clear()
        forcedSubtitleTracks.addAll(forcedTextTracks)
    }

    /**
     * Returns a snapshot, so later setTracks calls do not change a list already handed out.
     */
    fun getTracks(): List<Track> = ImmutableList.copyOf(selectableTracks)

    fun getSubtitlePolicyForAudio(audioLang: String?): SubtitlesPolicy.SubtitlePolicy? {
        if (audioLang == null) return null
        val policies = subtitlesPolicy
        // Null when there is no policy object or it reports none; otherwise this is the first item
        // whose audio language matches.
        return if (policies == null || !policies.hasPolicy()) {
            null
        } else {
            policies.items.find { localizationService.isMatch(it.audio, audioLang) }
        }
    }

    /**
     * A selected forced subtitle counts as active ahead of any selected regular subtitle.
     */
    private fun getActiveSubtitleTrack(): Track? {
        return TrackUtils.findSelectedTrack(forcedSubtitleTracks, C.TRACK_TYPE_TEXT)
            ?: getSelectedSubtitleTrack()
    }

    fun getSelectedSubtitleTrack(): Track? {
        return TrackUtils.findSelectedTrack(selectableTracks, C.TRACK_TYPE_TEXT)
    }

    fun getSelectedAudioTrack(): Track? {
        return TrackUtils.findSelectedTrack(selectableTracks, C.TRACK_TYPE_AUDIO)
    }

    fun selectInitialTracks(): List<Track>? {
        val targetAudioTrack = preferences.getInitialAudioTrack(selectableTracks)
        val targetTextTrack =
            preferences.getInitialTextTrack(targetAudioTrack, selectableTracks)

        if (targetAudioTrack == null && targetTextTrack == null) {
            return null
        }

        // Audio and text overrides share one builder and take effect together in one setParameters
        // call.
        val parametersBuilder = buildUponParameters()
        val selectedTracks = mutableListOf<Track>()

        if (targetAudioTrack != null) {
            selectTrackInternal(targetAudioTrack, parametersBuilder)?.let(selectedTracks::add)
        }

        if (targetTextTrack != null) {
            selectTrackInternal(targetTextTrack, parametersBuilder)?.let(selectedTracks::add)
        } else {
            // With no preferred text track, a policy or forced subtitle for the chosen audio may
            // still be applied.
            val autoSubtitle =
                resolveSubtitleSelection(targetAudioTrack, null, parametersBuilder)
            autoSubtitle?.let(selectedTracks::add)
        }

        // If nothing could be mapped, parameters stay untouched and the caller gets null.
        if (selectedTracks.isEmpty()) return null

        setParameters(parametersBuilder)
        return selectedTracks
    }

    fun selectTrack(track: Track?): List<Track>? {
        return when {
            track == null -> null
            track.isAudio -> selectAudioTrack(track)
            track.isSubtitle -> selectTextTrack(track)
            else -> null
        }
    }

    private fun selectAudioTrack(audioTrack: Track): List<Track>? {
        val parametersBuilder = buildUponParameters()
        val selectedTracks = mutableListOf<Track>()

        // A failed audio selection returns before any parameters are set.
        selectTrackInternal(audioTrack, parametersBuilder)?.apply {
            selectedTracks.add(this)
        } ?: return null

        val targetSubtitle =
            preferences.getPreferredTextTrackForAudio(audioTrack, selectableTracks)
        val autoSubtitle =
            resolveSubtitleSelection(audioTrack, targetSubtitle, parametersBuilder)
        autoSubtitle?.run(selectedTracks::add)

        setParameters(parametersBuilder)
        return selectedTracks
    }

    private fun selectTextTrack(textTrack: Track): List<Track>? {
        val parametersBuilder = buildUponParameters()
        // A non-null result from the preferences is reported to the output as a subtitle
        // preference change event.
        preferences.updateTextPreferredLanguages(textTrack, selectableTracks)
            ?.let {
                output.onPlayerEvent(
                    DorisPlayerEvent.SubtitlePreferenceChanged(
                        it
                    )
                )
            }
        // The choice is resolved against the audio that is currently selected; null means nothing
        // changed, and parameters are then not set.
        val autoSubtitle =
            resolveSubtitleSelection(getSelectedAudioTrack(), textTrack, parametersBuilder)
                ?: return null
        setParameters(parametersBuilder)
        return ImmutableList.of(autoSubtitle)
    }

    private fun resolveSubtitleSelection(
        audioTrack: Track?,
        userSubtitle: Track?,
        parametersBuilder: DefaultTrackSelector.Parameters.Builder
    ): Track? {

        // Stays true only when a forced subtitle is applied; the user's own choice is then reported back.
        var returnUserSubtitle = userSubtitle == null || userSubtitle.isOff

        // A policy match for the audio language wins, then a forced track, then the user's own
        // choice; a user choice that is neither null nor off skips both lookups.
        val targetTextTrack = if (audioTrack != null && returnUserSubtitle) {
            findPolicySubtitleTrack(audioTrack)?.also { returnUserSubtitle = false }
                ?: findForcedSubtitleTrack(audioTrack) ?: run {
                returnUserSubtitle = false
                userSubtitle
            }
        } else {
            returnUserSubtitle = false
            userSubtitle
        } ?: return null

        // Reselecting the subtitle that is already active returns null, which callers treat as no
        // change.
        if (targetTextTrack == getActiveSubtitleTrack()) return null

        val autoSubtitle = selectTrackInternal(targetTextTrack, parametersBuilder) ?: return null

        // Example: if the user chose off and a forced track is found, the forced track is selected
        // but the off track is returned.
        return if (returnUserSubtitle) userSubtitle else autoSubtitle
    }

    /**
     * Null when no policy matches the audio language or no selectable text track matches the
     * policy's subtitle.
     */
    private fun findPolicySubtitleTrack(audioTrack: Track): Track? {
        val rule = getSubtitlePolicyForAudio(audioTrack.language)
        return rule?.let {
            TrackUtils.findMatchingTrack(
                localizationService,
                selectableTracks,
                C.TRACK_TYPE_TEXT,
                it.subtitle
            )
        }
    }

    private fun findForcedSubtitleTrack(audioTrack: Track): Track? {
        // An exact case-insensitive language match is preferred, and only then does the looser
        // localization match run.
        return forcedSubtitleTracks.firstOrNull {
            it.language.equalsIgnoreCase(
                audioTrack.language
            )
        }
            ?: forcedSubtitleTracks.firstOrNull { localizationService.isMatch(
                it.language,
                audioTrack.language
            ) }
    }

    fun selectTrackInternal(
        track: Track,
        parametersBuilder: DefaultTrackSelector.Parameters.Builder
    ): Track? {
        // Null until the player has mapped tracks to renderers.
        val mappedTrackInfo = getCurrentMappedTrackInfo() ?: return null
        val rendererIndex = findRendererIndex(track.trackType)
        if (rendererIndex < 0) return null

        val groups = mappedTrackInfo.getTrackGroups(rendererIndex)
        val groupIndex = findGroupIndex(track, groups)
        // An off audio track always disables its renderer, while an off subtitle disables it only
        // when no group matched it.
        val shouldDisableRenderer =
            track.isOff && (track.isAudio || groupIndex < 0)

        if (groupIndex >= 0) {
            // Selects the first track (index 0) of the matched group and replaces any override of
            // that type.
            parametersBuilder.setOverrideForType(
                TrackSelectionOverride(
                    groups.get(groupIndex),
                    ImmutableList.of(0)
                )
            )
        } else {
            // With no matching group, overrides of this type are removed so the selector's own
            // choice applies.
            parametersBuilder.clearOverridesOfType(track.trackType)
        }
        parametersBuilder.setRendererDisabled(rendererIndex, shouldDisableRenderer)
        return track
    }

    /**
     * Linear search: the first group whose rebuilt Track matches, ignoring the selected flag,
     * wins; otherwise the result is -1.
     */
    private fun findGroupIndex(track: Track, groups: TrackGroupArray): Int {
        for (i in 0 until groups.length) {
            val group = groups[i]
            val otherTrack = trackBuilder.buildFromMedia3Track(
                trackGroup = group,
                isSelected = false
            )

            if (track.matchesIgnoringSelected(otherTrack)) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns the first renderer of the type that has at least one track group, or -1 when there
     * is none or tracks are unmapped.
     */
    private fun findRendererIndex(trackType: Int): Int {
        val mappedTrackInfo = getCurrentMappedTrackInfo() ?: return -1
        val count = mappedTrackInfo.rendererCount
        for (i in 0 until count) {
            val groups = mappedTrackInfo.getTrackGroups(i)
            // Renderers without groups are skipped so that an empty renderer of the same type is
            // not chosen.
            if (groups.length == 0) continue
            if (mappedTrackInfo.getRendererType(i) == trackType) {
                return i
            }
        }
        return -1
    }
}
