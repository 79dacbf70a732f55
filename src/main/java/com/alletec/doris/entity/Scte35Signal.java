package com.alletec.doris.entity;

import androidx.annotation.NonNull;
import androidx.media3.common.C;

/**
 * Class represents AMT events which triggered by SCTE35 signals from stream
 */
public class Scte35Signal {
    /**
     * Immutable. Only the planned duration is normalized on construction, and the event id is
     * stored as given, including null.
     */
    private final String eventId;
    private final long presentationTimesUs;
    private final long plannedDurationUs;
    private final boolean isCueIn;

    /**
     * Creates Scte35Signal instance.
     * @param eventId AMT event ID
     * @param presentationTimesUs Cue time in microseconds
     * @param plannedDurationUs Planned event duration in microseconds, unset if not positive
     * @param isCueIn Should this event be handled as CueIn or as CueOut event
     */
    public Scte35Signal(String eventId, long presentationTimesUs, long plannedDurationUs, boolean isCueIn) {
        this.eventId = eventId;
        this.presentationTimesUs = presentationTimesUs;
        // Zero and negative durations both become C.TIME_UNSET, so callers test for that one
        // constant instead of any value at or below 0. For example, 0 and -5 both read back as
        // C.TIME_UNSET.
        this.plannedDurationUs = plannedDurationUs <= 0 ? C.TIME_UNSET : plannedDurationUs;
        this.isCueIn = isCueIn;
    }

    /**
     * Returns AMT event ID
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Returns Cue time in microseconds
     */
    public long getPresentationTimesUs() {
        return presentationTimesUs;
    }

    /**
     * Returns planned event duration in microseconds
     */
    public long getPlannedDurationUs() {
        return plannedDurationUs;
    }

    /**
     * Returns if this event should be handled as CueIn or as CueOut event
     */
    public boolean isCueIn() {
        return isCueIn;
    }

    @NonNull
    @Override
    public String toString() {
        // Debug text only. The quotes around the two times are literal characters, so this output
        // should not be parsed back.
        return "Scte35Signal{" +
                "eventId=" + eventId +
                ", presentationTimesUs='" + presentationTimesUs + '\'' +
                ", plannedDurationUs='" + plannedDurationUs + '\'' +
                ", isCueIn=" + isCueIn +
                '}';
    }
}
