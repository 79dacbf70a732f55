/*
 * Picks at most one track selection per renderer, scoring audio and subtitle tracks against the
 * audio and subtitles entries of a TrackPreferences object. The player calls the Pair-returning
 * selectTracks, which wraps each renderer in a MappedRendererCapabilities and stores the period
 * and timeline for the adaptive factory. It then calls the array overload, which first picks video
 * (an adaptive set if possible, else one fixed track), then audio, text and every other type.
 * Every score adds a large bonus for tracks the renderer fully handles, so these always beat
 * tracks that only exceed its capabilities. Registering as the preferences' listener makes any
 * preference change, or swapping the preferences object, invalidate the current selection so the
 * player reruns it.
 */
package com.drabelix.smartexoplayer.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.Util;
import com.google.common.primitives.Ints;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class SmartTrackSelector extends MappingTrackSelector implements TrackPreferences.OnChangeListener {
    /**
     * Shared empty result meaning "no adaptive set found"; callers test its length, not its
     * identity.
     */
    private static final int[] NO_TRACKS = new int[0];
    /**
     * Larger than any preference score here (the most is 13, from a text track), so a handled
     * track always outranks one that only exceeds capabilities, whatever the preference.
     */
    private static final int WITHIN_RENDERER_CAPABILITIES_BONUS = 1000;
    private final ExoTrackSelection.Factory adaptiveTrackSelectionFactory;
    /**
     * May hold null after setPreferences(null); the preference getters then fall back to
     * TrackPreference.DEFAULT. getAndSet in setPreferences swaps it in one atomic step.
     */
    private AtomicReference<TrackPreferences> preferencesReference;
    /**
     * The period and timeline of the selection in progress, handed to the adaptive factory.
     */
    private MediaSource.MediaPeriodId selectionPeriodId;
    private Timeline selectionTimeline;

    /**
     * Starts with a fresh TrackPreferences and listens to it, so changes made through
     * getPreferences() trigger a reselection.
     */
    public SmartTrackSelector(ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
        TrackPreferences preferences = new TrackPreferences();
        preferences.addChangeListener(this);
        preferencesReference = new AtomicReference<>(preferences);
    }

    /**
     * Orders values where -1 (unknown) ranks below any known value and two unknowns are equal.
     * Example: (-1, 720) gives -1, (720, -1) gives 1, (1080, 720) gives 360; only the sign is
     * used.
     */
    private static int compareFormatValues(int first, int second) {
        return first == -1 ? (second == -1 ? 0 : -1)
                : (second == -1 ? 1
                : (first - second));
    }

    private static void filterAdaptiveVideoTrackCountForMimeType(
            TrackGroup group,
            int[] formatSupport,
            int maxVideoPixelsToRetain,
            String mimeType,
            List<Integer> selectedIndexList) {
        // Walks from the end so that removing entry i never shifts the entries still to be
        // checked.
        for (int i = selectedIndexList.size() - 1; i >= 0; i--) {
            int trackIndex = selectedIndexList.get(i);
            Format format = group.getFormat(trackIndex);
            if (!isSupportedAdaptiveVideoTrack(format, mimeType, formatSupport[trackIndex], maxVideoPixelsToRetain)) {
                selectedIndexList.remove(i);
            }
        }
    }

    /**
     * Counts handled tracks in the group whose channel count, sample rate and (unless the tuple's
     * MIME type is null) MIME type match the tuple.
     */
    private static int getAdaptiveAudioTrackCount(
            TrackGroup group, int[] formatSupport,
            AudioConfigurationTuple audioConfigurationTuple) {
        int count = 0;
        for (int i = 0; i < group.length; i++) {
            if (isSupportedAdaptiveAudioTrack(group.getFormat(i), formatSupport[i], audioConfigurationTuple)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Groups the tracks by audio configuration and returns the indices of the largest such set,
     * provided it has at least two tracks. Example: three handled stereo 48000 Hz AAC tracks and
     * one 5.1 track give the three stereo indices. On equal counts the configuration seen first
     * wins, since only a strictly larger count replaces it.
     */
    private static int[] getAdaptiveAudioTracks(TrackGroup group, int[] formatSupport) {
        AudioConfigurationTuple configurationTuple = null;
        int bestAdaptiveAudiotrackCount = 0;
        Set<AudioConfigurationTuple> audioConfigurationTuples = new HashSet<>();
        for (int i = 0; i < group.length; i++) {
            Format format = group.getFormat(i);
            AudioConfigurationTuple currentConfigurationTuple = new AudioConfigurationTuple(
                    format.channelCount, format.sampleRate, format.sampleMimeType);
            // HashSet.add returns false for a configuration already counted, so each distinct
            // tuple is counted once.
            if (audioConfigurationTuples.add(currentConfigurationTuple)) {
                int adaptiveTrackCount =
                        getAdaptiveAudioTrackCount(
                                group,
                                formatSupport,
                                currentConfigurationTuple);
                if (adaptiveTrackCount > bestAdaptiveAudiotrackCount) {
                    bestAdaptiveAudiotrackCount = adaptiveTrackCount;
                    configurationTuple = currentConfigurationTuple;
                }
            }
        }

        // A single track cannot adapt, so a best count of one or zero gives NO_TRACKS.
        if (bestAdaptiveAudiotrackCount > 1) {
            // The array size is exact because the fill loop below uses the same predicate and
            // tuple as the count.
            int[] adaptationTracks = new int[bestAdaptiveAudiotrackCount];
            int index = 0;
            for (int i = 0; i < group.length; i++) {
                if (isSupportedAdaptiveAudioTrack(group.getFormat(i), formatSupport[i], configurationTuple)) {
                    adaptationTracks[index++] = i;
                }
            }
            return adaptationTracks;
        }
        return NO_TRACKS;
    }

    /**
     * Counts tracks that are handled, have one of the bits of maxVideoPixels set in their support
     * flags, and match the MIME type; a null MIME type matches any.
     */
    private static int getAdaptiveVideoTrackCountForMimeType(
            TrackGroup group,
            int[] formatSupport,
            int maxVideoPixelsToRetain,
            String mimeType) {
        int adaptiveTracks = 0;
        for (int i = 0; i < group.length; i++) {
            if (isSupportedAdaptiveVideoTrack(group.getFormat(i), mimeType, formatSupport[i], maxVideoPixelsToRetain)) {
                adaptiveTracks++;
            }
        }
        return adaptiveTracks;
    }

    /**
     * Returns 0 for a disabled preference; otherwise a track gets 10 only if it matches the
     * preference's one active rule, tried in the order default flag, format id, then normalized
     * language, and gets 0 when no rule is set. A handled track then gains the bonus, so the
     * possible scores are 0, 10, 1000 and 1010. Example: a handled track in the wrong language
     * (1000) beats a matching track that only exceeds capabilities (10).
     */
    private static int getAudioTrackScore(
            int formatSupport, TrackPreference trackPreference,
            Format format) {
        if (trackPreference.isDisabled()) {
            return 0;
        }
        boolean isDefault = trackPreference.isDefault();
        int score = 10;
        if (isDefault) {
            if ((format.selectionFlags & C.SELECTION_FLAG_DEFAULT) == 0) {
                score = 0;
            }
        } else if (trackPreference.getName() != null) {
            if (!TextUtils.equals(format.id, trackPreference.getName())) {
                score = 0;
            }
        } else if (trackPreference.getLanguage() != null) {
            if (!TextUtils.equals(Util.normalizeLanguageCode(trackPreference.getLanguage()), Util.normalizeLanguageCode(format.language))) {
                score = 0;
            }
        } else {
            score = 0;
        }
        if (isSupported(formatSupport, false)) {
            score += WITHIN_RENDERER_CAPABILITIES_BONUS;
        }
        return score;
    }

    /**
     * Returns 0 for a disabled preference. For a named or language preference a match starts at 10
     * and a miss at 0; in the language case the track's default flag adds 2 and its forced flag
     * adds 1 even on a miss. For the default preference only default-flagged tracks keep the base
     * 2, and forced adds 1. Handled tracks then gain the bonus. Example with the default
     * preference: a handled default and forced track scores 1003, a handled forced-only track
     * 1001, and a handled unflagged track still scores 1000, so it can be picked when nothing is
     * flagged.
     */
    private static int getTextTrackScore(
            int formatSupport,
            TrackPreference trackPreference, Format format) {
        boolean trackIsForced = (format.selectionFlags & C.SELECTION_FLAG_FORCED) != 0;
        int score = 2;
        boolean trackIsDefault = (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
        if (trackPreference.isDisabled()) {
            return 0;
        } else if (!trackPreference.isDefault()) {
            score = 10;
            if (trackPreference.getName() != null) {
                if (!TextUtils.equals(format.id, trackPreference.getName())) {
                    score = 0;
                }
            } else if (trackPreference.getLanguage() != null) {
                if (!TextUtils.equals(Util.normalizeLanguageCode(trackPreference.getLanguage()), Util.normalizeLanguageCode(format.language))) {
                    score = 0;
                }
                if (trackIsDefault) {
                    score += 2;
                }
                if (trackIsForced) {
                    score += 1;
                }
            } else {
                score = 0;
            }
        } else {
            if (!trackIsDefault) {
                score = 0;
            }
            if (trackIsForced) {
                score += 1;
            }
        }

        if (isSupported(formatSupport, false)) {
            score += WITHIN_RENDERER_CAPABILITIES_BONUS;
        }
        return score;
    }

    /**
     * Keeps only the format-support bits of the flags; FORMAT_HANDLED always passes, while
     * FORMAT_EXCEEDS_CAPABILITIES passes only when the caller allows it.
     */
    protected static boolean isSupported(int formatSupport, boolean allowExceedsCapabilities) {
        int maskedSupport = formatSupport & RendererCapabilities.FORMAT_SUPPORT_MASK;
        return maskedSupport == RendererCapabilities.FORMAT_HANDLED || (allowExceedsCapabilities && maskedSupport == RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES);
    }

    private static boolean isSupportedAdaptiveAudioTrack(Format format, int formatSupport, AudioConfigurationTuple audioConfigurationTuple) {
        return isSupported(formatSupport, false)
                && format.channelCount == audioConfigurationTuple.channelCount
                && format.sampleRate == audioConfigurationTuple.sampleRate
                && (audioConfigurationTuple.mimeType == null || TextUtils.equals(audioConfigurationTuple.mimeType, format.sampleMimeType));
    }

    /**
     * maxVideoPixels is used as a bit mask over formatSupport. On the only call path it carries
     * the adaptive-support flags, so a track qualifies when the renderer reports either adaptive
     * mode for it.
     */
    private static boolean isSupportedAdaptiveVideoTrack(
            Format format, String mimeType, int formatSupport, int maxVideoPixels) {
        return isSupported(formatSupport, false)
                && (formatSupport & maxVideoPixels) != 0
                && (mimeType == null || Util.areEqual(format.sampleMimeType, mimeType));
    }

    /**
     * Returns the indices of a group's tracks that share the MIME type with the most qualifying
     * tracks, or NO_TRACKS if fewer than two remain. If no track qualifies, selectedMimeType stays
     * null and the filter empties the list anyway, since no track passes.
     */
    private int[] getAdaptiveVideoTracksForGroup(
            TrackGroup group, int[] formatSupport, boolean allowMixedMimeTypes, int maxVideoPixels) {
        if (group.length < 2) {
            return NO_TRACKS;
        }
        List<Integer> selectedIndexList = new ArrayList<>();
        for (int i = 0; i < group.length; i++) {
            selectedIndexList.add(i);
        }
        String selectedMimeType = null;
        // Find the mime type with the most adaptive tracks.
        int maxAdaptiveRendererTrackCount = 0;
        Set<String> sampleMimeTypeSet = new HashSet<>();
        for (int i = 0; i < group.length; i++) {
            String sampleMimeType = group.getFormat(i).sampleMimeType;
            // Counts each distinct MIME type once, including a null one; on equal counts the type
            // seen first is kept.
            if (sampleMimeTypeSet.add(sampleMimeType)) {
                int adaptiveMimeTypeRendererTrackCount =
                        getAdaptiveVideoTrackCountForMimeType(
                                group,
                                formatSupport,
                                maxVideoPixels, sampleMimeType);
                if (adaptiveMimeTypeRendererTrackCount > maxAdaptiveRendererTrackCount) {
                    selectedMimeType = sampleMimeType;
                    maxAdaptiveRendererTrackCount = adaptiveMimeTypeRendererTrackCount;
                }
            }
        }

        // Filter out any tracks that don't satisfy the constraints.
        filterAdaptiveVideoTrackCountForMimeType(
                group, formatSupport, maxVideoPixels, selectedMimeType, selectedIndexList);

        return selectedIndexList.size() < 2 ? NO_TRACKS : Ints.toArray(selectedIndexList);
    }

    /**
     * Falls back to TrackPreference.DEFAULT when the preferences have been set to null.
     */
    public TrackPreference getAudioPreference() {
        TrackPreferences preferences = preferencesReference.get();
        if (preferences == null) {
            return TrackPreference.DEFAULT;
        } else {
            return preferences.getAudio();
        }
    }

    /**
     * Can return null after setPreferences(null); callers must check before changing the
     * preferences through it.
     */
    public TrackPreferences getPreferences() {
        return preferencesReference.get();
    }

    public TrackPreference getSubtitlesPreference() {
        TrackPreferences preferences = preferencesReference.get();
        if (preferences == null) {
            return TrackPreference.DEFAULT;
        } else {
            return preferences.getSubtitles();
        }
    }


    @Override
    public void onTrackPreferencesChanged(TrackPreferences source) {
        invalidate();
    }

    /**
     * Returns an adaptive selection for the first group, in group order, that has at least two
     * qualifying tracks, or null so that the caller falls back to a fixed track.
     */
    private TrackSelection selectAdaptiveVideoTrack(
            RendererCapabilities rendererCapabilities,
            TrackGroupArray groups,
            int[][] formatSupport,
            ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        int requiredAdaptiveSupport =
                RendererCapabilities.ADAPTIVE_NOT_SEAMLESS
                | RendererCapabilities.ADAPTIVE_SEAMLESS;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            int[] groupAdaptiveVideoTracks =
                    getAdaptiveVideoTracksForGroup(
                            trackGroup,
                            formatSupport[groupIndex], false, requiredAdaptiveSupport);
            if (groupAdaptiveVideoTracks.length > 0) {
                return createAdaptiveTrackSelection(adaptiveTrackSelectionFactory,
                        trackGroup, groupAdaptiveVideoTracks);
            }
        }
        return null;
    }

    /**
     * Tracks that are handled or exceed capabilities are scored with getAudioTrackScore; only a
     * strictly higher score replaces the current pick, so ties keep the earliest track and a score
     * of 0 is never picked. Null means no audio track is selected, which leaves the renderer
     * disabled. When a factory is given, the adaptive set comes from the chosen group's largest
     * audio configuration, not from the single best-scoring track.
     */
    protected TrackSelection selectAudioTrack(
            TrackGroupArray groups,
            int[][] formatSupport,
            TrackPreference trackPreference,
            ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        int selectedGroupIndex = -1;
        int selectedTrackIndex = -1;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                if (isSupported(trackFormatSupport[trackIndex], true)) {
                    Format format = trackGroup.getFormat(trackIndex);
                    int trackScore =
                            getAudioTrackScore(trackFormatSupport[trackIndex], trackPreference, format);
                    if (trackScore > selectedTrackScore) {
                        selectedGroupIndex = groupIndex;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = trackScore;
                    }
                }
            }
        }
        if (selectedGroupIndex == -1) {
            return null;
        }
        TrackGroup trackGroup = groups.get(selectedGroupIndex);
        if (adaptiveTrackSelectionFactory != null) {
            int[] adaptiveTracks =
                    SmartTrackSelector.getAdaptiveAudioTracks(trackGroup, formatSupport[selectedGroupIndex]);
            if (adaptiveTracks.length > 0) {
                return createAdaptiveTrackSelection(adaptiveTrackSelectionFactory,
                        trackGroup, adaptiveTracks);
            }
        }
        return new FixedTrackSelection(trackGroup, selectedTrackIndex);
    }

    /**
     * Scores default-flagged tracks 2 and others 1, plus the bonus when handled; ties keep the
     * earliest track. trackType does not affect the result.
     */
    protected TrackSelection selectOtherTrack(
            int trackType, TrackGroupArray groups, int[][] formatSupport) {
        TrackGroup selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                if (isSupported(trackFormatSupport[trackIndex], true)) {
                    boolean trackIsDefault = (trackGroup.getFormat(trackIndex).selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
                    int trackScore = trackIsDefault ? 2 : 1;
                    if (isSupported(formatSupport[groupIndex][trackIndex], false)) {
                        trackScore += WITHIN_RENDERER_CAPABILITIES_BONUS;
                    }
                    if (trackScore > selectedTrackScore) {
                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = trackScore;
                    }
                }
            }
        }
        return selectedGroup == null ? null : new FixedTrackSelection(selectedGroup, selectedTrackIndex);
    }

    /**
     * Same strict best-score scan as audio, using getTextTrackScore; because a score of 0 is never
     * picked, a disabled preference or no matching or flagged track yields null and no subtitles.
     */
    protected TrackSelection selectTextTrack(
            TrackGroupArray groups,
            int[][] formatSupport,
            TrackPreference trackPreference) {
        TrackGroup selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                if (isSupported(trackFormatSupport[trackIndex], true)) {
                    Format format = trackGroup.getFormat(trackIndex);
                    int trackScore =
                            SmartTrackSelector.getTextTrackScore(
                                    trackFormatSupport[trackIndex],
                                    trackPreference,
                                    format);
                    if (trackScore > selectedTrackScore) {
                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = trackScore;
                    }
                }
            }
        }
        return selectedGroup == null ? null : new FixedTrackSelection(selectedGroup, selectedTrackIndex);
    }

    /**
     * Runs in two passes because audio needs to know whether video exists. The first pass selects
     * video only; once a video renderer gets a selection, later video renderers are skipped. In
     * the second pass, audio and text stop after their first non-null selection, and every
     * renderer of any other type gets its own pick. Renderers that are skipped keep a null entry.
     */
    protected TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray[] rendererTrackGroups, int[][][] rendererFormatSupport) throws ExoPlaybackException {
        int rendererCount = rendererCapabilities.length;
        TrackSelection[] trackSelections = new TrackSelection[rendererCount];

        TrackPreference audioPreference = getAudioPreference();
        TrackPreference subtitlesPreference = getSubtitlesPreference();

        boolean seenVideoTrack = false;
        boolean shouldInhibitAudioAdaptation = false;
        for (int i = 0; i < rendererCount; i++) {
            if (C.TRACK_TYPE_VIDEO == rendererCapabilities[i].getTrackType()) {
                if (!seenVideoTrack) {
                    trackSelections[i] = selectVideoTrack(
                            rendererCapabilities[i],
                            rendererTrackGroups[i],
                            rendererFormatSupport[i], adaptiveTrackSelectionFactory);
                    seenVideoTrack = trackSelections[i] != null;
                }
                // Set even when no video track was chosen: any video renderer with track groups
                // makes audio use a single fixed track instead of an adaptive set.
                shouldInhibitAudioAdaptation |= rendererTrackGroups[i].length > 0;
            }
        }
        boolean seenAudioTrack = false;
        boolean seenTextTrack = false;
        for (int i = 0; i < rendererCount; i++) {
            switch (rendererCapabilities[i].getTrackType()) {
                case C.TRACK_TYPE_VIDEO: {
                    break;
                }
                case C.TRACK_TYPE_AUDIO: {
                    if (!seenAudioTrack) {
                        trackSelections[i] = selectAudioTrack(
                                rendererTrackGroups[i],
                                rendererFormatSupport[i],
                                audioPreference,
                                shouldInhibitAudioAdaptation ? null : adaptiveTrackSelectionFactory);
                        seenAudioTrack = trackSelections[i] != null;
                    }
                    break;
                }
                case C.TRACK_TYPE_TEXT: {
                    if (!seenTextTrack) {
                        trackSelections[i] = selectTextTrack(
                                rendererTrackGroups[i],
                                rendererFormatSupport[i],
                                subtitlesPreference);
                        seenTextTrack = trackSelections[i] != null;
                    }
                    break;
                }
                // Also covers renderers with no track type; their result doesn't matter, because
                // the Pair overload enables them regardless.
                default: {
                    trackSelections[i] = selectOtherTrack(
                            rendererCapabilities[i].getTrackType(),
                            rendererTrackGroups[i],
                            rendererFormatSupport[i]);
                    break;
                }
            }
        }
        return trackSelections;
    }

    /**
     * Runs the selection above on the renderers and tracks the player mapped, and enables each
     * renderer that has a selection or no track type.
     */
    @Override
    protected Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(
            MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
            int[] rendererMixedMimeTypeAdaptationSupports, MediaSource.MediaPeriodId mediaPeriodId,
            Timeline timeline) throws ExoPlaybackException {
        int rendererCount = mappedTrackInfo.getRendererCount();
        RendererCapabilities[] rendererCapabilities = new RendererCapabilities[rendererCount];
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererCount];
        for (int i = 0; i < rendererCount; i++) {
            rendererCapabilities[i] = new MappedRendererCapabilities(mappedTrackInfo, i,
                    rendererFormatSupports[i], rendererMixedMimeTypeAdaptationSupports[i]);
            rendererTrackGroups[i] = mappedTrackInfo.getTrackGroups(i);
        }
        // Stored before selection so that createAdaptiveTrackSelection can pass them to the
        // factory during this call.
        selectionPeriodId = mediaPeriodId;
        selectionTimeline = timeline;
        TrackSelection[] trackSelections = selectTracks(rendererCapabilities, rendererTrackGroups, rendererFormatSupports);
        ExoTrackSelection[] selections = new ExoTrackSelection[rendererCount];
        RendererConfiguration[] configurations = new RendererConfiguration[rendererCount];
        for (int i = 0; i < rendererCount; i++) {
            // Any TrackSelection returned by an override of the protected select methods must also
            // be an ExoTrackSelection, or this cast throws ClassCastException.
            selections[i] = (ExoTrackSelection) trackSelections[i];
            // A renderer with no track type is always enabled; any other renderer is enabled only
            // with a selection, and its null configuration otherwise disables it.
            boolean enabled = mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_NONE || selections[i] != null;
            configurations[i] = enabled ? RendererConfiguration.DEFAULT : null;
        }
        return Pair.create(configurations, selections);
    }

    /**
     * Wraps the tracks in a single definition, so the factory returns one selection per definition
     * and index 0 is the only one.
     */
    private ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Factory factory, TrackGroup group, int[] tracks) {
        ExoTrackSelection.Definition[] definitions = {new ExoTrackSelection.Definition(group, tracks)};
        return factory.createTrackSelections(definitions, getBandwidthMeter(), selectionPeriodId, selectionTimeline)[0];
    }

    /**
     * A renderer as the player mapped it: its name, type and the support of its mapped formats.
     */
    private static final class MappedRendererCapabilities implements RendererCapabilities {
        /**
         * Indexed [group][track], matching the renderer's track groups in mappedTrackInfo.
         */
        private final MappedTrackInfo mappedTrackInfo;
        private final int rendererIndex;
        private final int[][] formatSupport;
        private final int mixedMimeTypeAdaptationSupport;

        MappedRendererCapabilities(MappedTrackInfo mappedTrackInfo, int rendererIndex, int[][] formatSupport,
                                   int mixedMimeTypeAdaptationSupport) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.formatSupport = formatSupport;
            this.mixedMimeTypeAdaptationSupport = mixedMimeTypeAdaptationSupport;
        }

        @Override
        public String getName() {
            return mappedTrackInfo.getRendererName(rendererIndex);
        }

        @Override
        public int getTrackType() {
            return mappedTrackInfo.getRendererType(rendererIndex);
        }

        @Override
        public int supportsFormat(Format format) {
            // Looks the format up by equality in each group; the first group containing it
            // supplies the flags, and an unknown format reports an unsupported type.
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                int trackIndex = groups.get(groupIndex).indexOf(format);
                if (trackIndex != C.INDEX_UNSET) {
                    return formatSupport[groupIndex][trackIndex];
                }
            }
            return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
        }

        @Override
        public int supportsMixedMimeTypeAdaptation() {
            return mixedMimeTypeAdaptationSupport;
        }
    }

    /**
     * Tries an adaptive set only when a factory is given, and falls back to the best single track
     * when none is found.
     */
    protected TrackSelection selectVideoTrack(RendererCapabilities rendererCapabilities, TrackGroupArray groups, int[][] formatSupport, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        TrackSelection selectedVideo = null;
        if (adaptiveTrackSelectionFactory != null) {
            selectedVideo = selectAdaptiveVideoTrack(
                    rendererCapabilities,
                    groups,
                    formatSupport,
                    adaptiveTrackSelectionFactory);
        }
        return selectedVideo != null ? selectedVideo
                : selectFixedVideoTrack(groups, formatSupport);
    }

    /**
     * Handled tracks score 1002 and tracks that only exceed capabilities score 2, and a higher
     * score always wins. On an equal score the pixel count decides, or the bitrate when pixel
     * counts are equal. Handled tracks prefer the larger value and the others prefer the smaller.
     * Example: two handled tracks with 921600 and 2073600 pixels give a positive comparison for
     * the second, so it is kept; for two exceeding tracks the smaller would be kept.
     */
    private TrackSelection selectFixedVideoTrack(TrackGroupArray groups, int[][] formatSupport) {
        int selectedBitrate = Format.NO_VALUE;
        int selectedPixelCount = Format.NO_VALUE;
        int selectedGroupIndex = 0;
        int selectedTrackIndex = 0;
        int selectedLevel = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            TrackGroup trackGroup = groups.get(groupIndex);
            int[] groupFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                if (isSupported(groupFormatSupport[trackIndex], true)) {
                    Format format = trackGroup.getFormat(trackIndex);
                    boolean isWithinCapabilities = isSupported(groupFormatSupport[trackIndex], false);
                    int trackScore = isWithinCapabilities
                            ? (2 + WITHIN_RENDERER_CAPABILITIES_BONUS)
                            : 2;
                    // The first supported track always scores above the starting level of 0, so it
                    // is taken without comparing against the NO_VALUE placeholders.
                    boolean isWithinConstraints = trackScore > selectedLevel;
                    if (trackScore == selectedLevel) {
                        int comparison;
                        if (format.getPixelCount() != selectedPixelCount) {
                            comparison = compareFormatValues(format.getPixelCount(), selectedPixelCount);
                        } else {
                            comparison = compareFormatValues(format.bitrate, selectedBitrate);
                        }
                        // Prefer higher quality when within capabilities, lower quality otherwise.
                        isWithinConstraints = isWithinCapabilities ? comparison > 0 : comparison < 0;
                    }
                    if (isWithinConstraints) {
                        selectedLevel = trackScore;
                        selectedGroupIndex = groupIndex;
                        selectedTrackIndex = trackIndex;
                        selectedBitrate = format.bitrate;
                        selectedPixelCount = format.getPixelCount();
                    }
                }
            }
        }

        // A level of 0 means no track was even partly supported.
        return selectedLevel == 0
                ? null
                : new FixedTrackSelection(
                groups.get(selectedGroupIndex), selectedTrackIndex);
    }

    /**
     * Swaps the preferences atomically and does nothing if the same instance is passed again.
     * Otherwise it moves the listener from the old object to the new one and invalidates so the
     * player reselects. Null is accepted, and the getters then return the default preferences.
     */
    public void setPreferences(TrackPreferences preferences) {
        TrackPreferences current = preferencesReference.getAndSet(preferences);
        if (current == preferences) {
            return;
        }
        if (current != null) {
            current.removeChangeListener(this);
        }
        if (preferences != null) {
            preferences.addChangeListener(this);
        }
        invalidate();
    }

    /**
     * Value key for counting audio configurations in a HashSet; equals and hashCode both cover all
     * three fields, and the MIME type comparison accepts null.
     */
    private static final class AudioConfigurationTuple {
        public final int channelCount;
        public final int sampleRate;
        public final String mimeType;

        public AudioConfigurationTuple(int channelCount, int sampleRate, String mimeType) {
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.mimeType = mimeType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || AudioConfigurationTuple.class != other.getClass()) {
                return false;
            }
            AudioConfigurationTuple otherTuple = (AudioConfigurationTuple) other;
            return channelCount == otherTuple.channelCount
                    && sampleRate == otherTuple.sampleRate
                    && TextUtils.equals(mimeType, otherTuple.mimeType);
        }

        @Override
        public int hashCode() {
            int result = channelCount;
            result = 31 * result + sampleRate;
            result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
            return result;
        }
    }
}
