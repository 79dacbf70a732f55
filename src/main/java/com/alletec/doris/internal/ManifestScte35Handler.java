/*
 * Finds SCTE-35 splice signals in live manifests and reports each as a ManifestScte35SignalChanged
 * player event. On each timeline change the last window's manifest is read: DASH event streams are
 * scanned period by period, and HLS EXT-X-DATERANGE tags carrying an SCTE35 attribute are parsed
 * into cues. Both paths decode the binary payload with media3's SpliceInfoDecoder through one
 * reused buffer, then emit start and end signals. Progress is kept between refreshes: a time
 * watermark for DASH and the last parsed cue for HLS, so already-reported events are not sent
 * again. initializeForPlayback turns scanning on or off and resets both.
 */
package com.alletec.doris.internal;

import static androidx.media3.common.C.TIME_UNSET;

import androidx.media3.common.Metadata;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.EventStream;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.scte35.SegmentationDescriptor;
import androidx.media3.extractor.metadata.scte35.SpliceDescriptor;
import androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder;
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand;
import androidx.media3.extractor.metadata.scte35.TimeSignalCommand;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.entity.DorisPlayerEvent;
import com.alletec.doris.entity.Scte35Signal;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.Media3Utils;
import com.alletec.doris.utils.ParseUtils;
import com.alletec.doris.utils.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public final class ManifestScte35Handler {

  /**
   * Reused for every timeline change to avoid allocating a window per call.
   */
  private final Timeline.Window window = new Timeline.Window();
  private final SpliceInfoDecoder decoder = new SpliceInfoDecoder();
  private final MetadataInputBuffer buffer = new MetadataInputBuffer();

  private boolean enable;
  /**
   * DASH watermark in absolute microseconds: the latest event time or period start seen so far. It
   * starts as TIME_UNSET, so the first refresh scans every period.
   */
  private long lastDashEventTimesUs;
  /**
   * Copy of the watermark taken at the start of a DASH refresh, so events within one scan are
   * compared with the old value rather than the one the scan itself advances.
   */
  private long dashScanStartUs;
  /**
   * Last HLS cue parsed; its tag line marks where the next refresh resumes, and its ID and time
   * anchor DURATION-based cues.
   */
  private DateRangeCue lastHlsDateRangeCue;
  private DorisPlayerOutput output;

  public ManifestScte35Handler() {
    setDorisPlayerOutput(null);

    this.lastDashEventTimesUs = TIME_UNSET;
  }

  public void initializeForPlayback(boolean enable) {
    this.enable = enable;
    this.lastDashEventTimesUs = TIME_UNSET;
    this.lastHlsDateRangeCue = null;
  }

  public void setDorisPlayerOutput(DorisPlayerOutput output) {
    this.output = (output != null) ? output : ExoDoris.DUMMY_PLAYER_OUTPUT;
  }

  public void onTimelineChanged(Timeline timeline) {
    if (!enable) return;

    if (timeline != null && !timeline.isEmpty()) {
      // Only the last window is inspected, using the non-shuffled order.
      timeline.getWindow(timeline.getLastWindowIndex(false), window);
      if (window.manifest instanceof DashManifest) {
        refreshDashManifest((DashManifest) window.manifest);
      } else if (window.manifest instanceof HlsManifest) {
        refreshHlsManifest((HlsManifest) window.manifest);
      }
    }
  }

  private void refreshDashManifest(DashManifest manifest) {
    int periods = manifest.getPeriodCount();
    int period = getLastPeriodIndex(manifest);
    // Without an availability start, period starts count from zero. Example: availability 1000 ms
    // and period start 500 ms put the period at 1,500,000 us, and an event at 200,000 us within it
    // at 1,700,000 us.
    long availStartTimeUs = (manifest.availabilityStartTimeMs == TIME_UNSET) ?
        0L :
        DateTimeUtils.msToUs(manifest.availabilityStartTimeMs);
    // Snapshot before the loop, because decodeEventMessage raises lastDashEventTimesUs as it goes;
    // comparing with the live value would drop events that come after a later one in the same
    // scan.
    dashScanStartUs = lastDashEventTimesUs;

    while(period < periods) {
      Period elem = manifest.getPeriod(period);
      long elemStartTimeUs = availStartTimeUs + DateTimeUtils.msToUs(elem.startMs);
      List<EventStream> streams = elem.eventStreams;

      for(int i = 0; i < streams.size(); i++) {
        EventStream stream = streams.get(i);

        for(int j = 0; j < stream.events.length; j++) {
          long timeUs = elemStartTimeUs + stream.presentationTimesUs[j];
          decodeEventMessage(timeUs, stream.events[j]);
        }
      }

      // The watermark also moves up to each scanned period's start, even for a period with no
      // events, so the next refresh starts at that period.
      if (lastDashEventTimesUs < elemStartTimeUs) {
        lastDashEventTimesUs = elemStartTimeUs;
      }

      period++;
    }
  }

  private void decodeEventMessage(long timeUs, EventMessage message) {
    // Events at or before the watermark at the start of the scan have already been handled. Every
    // DASH event moves the watermark forward, whether or not it is SCTE-35, so each event is
    // processed once.
    if (timeUs <= dashScanStartUs) return;

    // Only events whose wrapped metadata is SCTE-35 are decoded; the check is null-safe when no
    // format is wrapped.
    boolean isScte35 = "application/x-scte35".equals(
        (message.getWrappedMetadataFormat() == null) ?
            null :
            message.getWrappedMetadataFormat().sampleMimeType
    );

    if (isScte35) {
      decodeSignal(
          (message.id > 0L) ? String.valueOf(message.id) : null,
          timeUs, DateTimeUtils.msToUs(message.durationMs), Assertions.checkNotNull(message.getWrappedMetadataBytes())
      );
    }

    if (timeUs > lastDashEventTimesUs) lastDashEventTimesUs = timeUs;
  }

  /**
   * Returns 0 when no period qualifies, which means a full scan. The period's absolute start in
   * microseconds is compared with the watermark.
   */
  private int getLastPeriodIndex(DashManifest manifest) {
    int index = manifest.getPeriodCount() -1;
    long availStartTimeUs = (manifest.availabilityStartTimeMs == TIME_UNSET) ?
        0L :
        DateTimeUtils.msToUs(manifest.availabilityStartTimeMs);

    // Walks back from the last period and returns the newest one that starts at or before the
    // watermark, so earlier periods are not scanned again.
    while(index >= 0) {
      if (availStartTimeUs + DateTimeUtils.msToUs(manifest.getPeriod(index).startMs) <= lastDashEventTimesUs) return index;
      index--;
    }

    return 0;
  }

  private void refreshHlsManifest(HlsManifest manifest) {
    List<String> tagList = getLastScte35TagList(manifest);

    for(String tag : tagList) {
      // Each cue is built with the one before it, so a DURATION-only cue with the same ID can take
      // its time from the previous cue.
      DateRangeCue cue = new DateRangeCue(tag, lastHlsDateRangeCue);

      decodeSignal(
          cue.id,
          cue.presentationTimeUs, cue.plannedDurationUs, cue.binary
      );

      // Updated after every tag, so the last tag of this refresh becomes the resume point for the
      // next.
      lastHlsDateRangeCue = cue;
    }
  }

  @SuppressWarnings("ConstantConditions")
  private List<String> getLastScte35TagList(HlsManifest manifest) {
    List<String> tagList = new ArrayList<>();
    List<String> fallbackList = new ArrayList<>();

    // Without a previous cue every tag is new; otherwise only tags after the previous cue's line are
    boolean append = (lastHlsDateRangeCue == null);

    for(String tag : manifest.mediaPlaylist.tags) {
      if (!tag.startsWith(DateRangeCue.TAG_DATERANGE)) continue;

      if (append) {
        // The attribute name must appear after the start of the tag.
        if (tag.indexOf(DateRangeCue.NAME_SCTE35HEX) > 0) tagList.add(tag);
      } else {
        // If the previous cue's line is no longer in the playlist, every SCTE35 tag is collected.
        if (tag.indexOf(DateRangeCue.NAME_SCTE35HEX) > 0) fallbackList.add(tag);
        // The previous cue's own line is not collected, because append becomes true only after it
        // has been checked.
        if (tag.equals(lastHlsDateRangeCue.line)) append = true;
      }
    }

    // If the previous line was found, only tags after it are returned; otherwise the fallback with
    // every SCTE35 tag is returned.
    return append ? tagList : fallbackList;
  }

  private void decodeSignal(String id, long presentationTimeUs, long plannedDurationUs, byte[] binary) {
    // Clear, fill, then flip so the decoder reads the payload from position zero in the buffer
    // shared across calls.
    buffer.clear();
    buffer.ensureSpaceForWrite(binary.length);
    Preconditions.castNonNull(buffer.data).put(binary);
    buffer.flip();

    Metadata metadata = decoder.decode(buffer);
    // A null decode result is treated as having no entries.
    int numEntries = (metadata == null) ? 0 : metadata.length();

    for(int i = 0; i < numEntries; i++) {
      Metadata.Entry entry = metadata.get(i);

      if (entry instanceof SpliceInsertCommand) {
        processSpliceInsert(id, presentationTimeUs, plannedDurationUs, (SpliceInsertCommand) entry);
      } else if (entry instanceof TimeSignalCommand) {
        // Time-signal details are read from the raw bytes' descriptor loop rather than from the
        // decoded command.
        processTimeSignal(id, presentationTimeUs, plannedDurationUs, binary);
      }
    }
  }

  private void processSpliceInsert(String id, long presentationTimeUs, long plannedDurationUs, SpliceInsertCommand command) {
    outputSignal(
        new Scte35Signal(id, presentationTimeUs, plannedDurationUs, !command.outOfNetworkIndicator)
    );

    if (command.autoReturn && command.outOfNetworkIndicator) {
      // With auto-return, a matching end is also sent. The planned duration from the manifest is
      // preferred over the command's break duration. Example: time 10,000,000 us, no planned
      // duration, break 30,000,000 us gives an end at 40,000,000 us.
      long durationUs = (plannedDurationUs > 0L) ? plannedDurationUs : command.breakDurationUs;

      outputSignal(
          new Scte35Signal(id, presentationTimeUs+ durationUs, TIME_UNSET, true)
      );
    }
  }

  private void processTimeSignal(String id, long presentationTimeUs, long plannedDurationUs, byte[] binary) {
    for(SpliceDescriptor descriptor : SpliceDescriptor.parseDescriptorLoop(binary)) {
      // Only segmentation descriptors are used; others are skipped.
      if (!descriptor.isSegmentationDescriptor()) continue;

      SegmentationDescriptor.SegmentationType segmentationType = ((SegmentationDescriptor) descriptor).segmentationType;

      // Start types send a start signal with the planned duration, end types send an end signal
      // with no duration, and other segmentation types send nothing.
      switch (segmentationType) {
        case BREAK_START:
        case PROVIDER_ADVERTISEMENT_START:
        case DISTRIBUTOR_ADVERTISEMENT_START:
        case PROVIDER_PLACEMENT_OPPORTUNITY_START:
        case DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START:
          outputSignal(
              new Scte35Signal(id, presentationTimeUs, plannedDurationUs, false)
          );
          break;
        case BREAK_END:
        case PROVIDER_ADVERTISEMENT_END:
        case DISTRIBUTOR_ADVERTISEMENT_END:
        case PROVIDER_PLACEMENT_OPPORTUNITY_END:
        case DISTRIBUTOR_PLACEMENT_OPPORTUNITY_END:
          outputSignal(
              new Scte35Signal(id, presentationTimeUs, TIME_UNSET, true)
          );
          break;
      }
    }
  }

  private void outputSignal(Scte35Signal signal) {
    DorisPlayerEvent.ManifestScte35SignalChanged event = new DorisPlayerEvent.ManifestScte35SignalChanged(signal);
    output.onPlayerEvent(event);
  }

  private static class DateRangeCue {

    final public String id;
    final public long presentationTimeUs;
    final public long plannedDurationUs;
    final public byte[] binary;

    final public String line;

    public DateRangeCue(String line, DateRangeCue lastManifestCue) {
      String id = null;
      String hexString = null;
      long startDateUs = TIME_UNSET;
      long endDateUs = TIME_UNSET;
      long duration = TIME_UNSET;
      long plannedDurationUs = TIME_UNSET;

      try {
        Matcher matcher = PATTERN_ID.matcher(line);
        // Each attribute starts as TIME_UNSET or null and keeps that value if the tag does not
        // have it.
        if (matcher.find()) id = matcher.group(1);

        matcher = PATTERN_SCTE35.matcher(line);
        if (matcher.find()) hexString = matcher.group(2);

        // Only the first DURATION or PLANNED-DURATION match is used, converted from seconds to
        // microseconds: PLANNED-DURATION=30.5 gives 30,500,000. A DURATION value goes only to
        // duration and leaves plannedDurationUs unset.
        matcher = PATTERN_DURATION.matcher(line);
        if (matcher.find()) {
          String name = matcher.group(1);
          long v = Math.round(Double.parseDouble(matcher.group(2)) * 1000000);

          if (NAME_DURATION.equals(name)) {
            duration = v;
            v = TIME_UNSET;
          }
          plannedDurationUs = v;
        }

        // Only quoted attributes are matched here, which covers START-DATE and END-DATE.
        matcher = PATTERN_DATERANGE.matcher(line);
        while (matcher.find()) {
          String name = matcher.group(1);

          if (NAME_START_DATE.equals(name)) {
            startDateUs = DateTimeUtils.msToUs(Media3Utils.parseXsDateTime(matcher.group(2)));
          } else if (NAME_END_DATE.equals(name)) {
            endDateUs = DateTimeUtils.msToUs(Media3Utils.parseXsDateTime(matcher.group(2)));
          }
        }
      } catch (IOException ignored) { }

      // An END-DATE replaces the start, so a cue with both is placed at its end.
      if (endDateUs != TIME_UNSET) startDateUs = endDateUs;

      // A DURATION cue with the same ID as the previous cue is placed DURATION after that cue,
      // overriding both dates.
      if (duration != TIME_UNSET && lastManifestCue != null && lastManifestCue.id.equals(id)) {
        startDateUs = (lastManifestCue.presentationTimeUs + duration);
      }

      this.line = line;
      this.id = id;
      this.plannedDurationUs = plannedDurationUs;
      this.presentationTimeUs = startDateUs;
      // The first two characters of the SCTE35 value are dropped before hex decoding; a missing or
      // too-short value gives an empty payload.
      this.binary = (hexString != null && hexString.length() > 2) ? ParseUtils.getBytesFromHexString(hexString.substring(2)) : new byte[0];
    }

    private static final String NAME_START_DATE = "START-DATE";
    private static final String NAME_END_DATE = "END-DATE";
    private static final String NAME_DURATION = "DURATION";
    private static final String NAME_SCTE35HEX = "SCTE35";

    private static final String TAG_DATERANGE = "#EXT-X-DATERANGE";

    private static final Pattern PATTERN_ID = Pattern.compile("ID=\"(.+?)\"");
    /**
     * Captures an attribute name and its quoted value; names cannot contain '=', ',' or ':'.
     */
    private static final Pattern PATTERN_DATERANGE = Pattern.compile("([^=,:]+)=\"(.+?)\"");
    private static final Pattern PATTERN_DURATION = Pattern.compile("("+ NAME_DURATION +"|PLANNED-DURATION)=(\\d+(\\.\\d+)?)");
    /**
     * Matches any attribute whose name begins with SCTE35 and captures its unquoted value up to
     * the next comma.
     */
    private static final Pattern PATTERN_SCTE35 = Pattern.compile("(SCTE35[^=,:]+)=([^,]+)");

  }

}
