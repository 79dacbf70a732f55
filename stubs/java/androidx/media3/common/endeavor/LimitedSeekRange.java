// Stand-in for a class of the media3 fork the player was built on (not served): a seekable window, given in
// wall-clock ms, inside a live stream; the seek bar shows only that window, starting at 0.
package androidx.media3.common.endeavor;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

public final class LimitedSeekRange {

  /** A position mapped from one time base to the other. */
  public static final class Position {
    private final long positionMs;

    Position(long positionMs) {
      this.positionMs = positionMs;
    }

    public long getPositionMs() {
      return positionMs;
    }
  }

  public final long originalStartTimeMs;
  /** {@link C#TIME_UNSET} for a window open at its end. */
  public final long originalEndTimeMs;
  private long windowStartTimeMs = C.TIME_UNSET;
  private boolean playbackEnded;

  private LimitedSeekRange(long startTimeMs, long endTimeMs) {
    this.originalStartTimeMs = startTimeMs;
    this.originalEndTimeMs = endTimeMs;
  }

  public static LimitedSeekRange create(long startTimeMs, long endTimeMs) {
    return new LimitedSeekRange(startTimeMs, isValidTimeStamp(endTimeMs) ? endTimeMs : C.TIME_UNSET);
  }

  public static boolean isValidTimeStamp(long timeMs) {
    return timeMs != C.TIME_UNSET && timeMs >= 0;
  }

  /** Takes the wall-clock start of the current window, which the window's positions count from. */
  public void onTimelineChanged(Timeline timeline) {
    if (!timeline.isEmpty()) {
      windowStartTimeMs = timeline.getWindow(0, new Timeline.Window()).windowStartTimeMs;
    }
  }

  public void setPlaybackEnded(boolean ended) {
    playbackEnded = ended;
  }

  /** Where the window starts in the stream's positions (0 until the stream's start time is known). */
  private long offsetMs() {
    return windowStartTimeMs == C.TIME_UNSET ? 0 : originalStartTimeMs - windowStartTimeMs;
  }

  private long lengthMs() {
    return originalEndTimeMs == C.TIME_UNSET ? C.TIME_UNSET : originalEndTimeMs - originalStartTimeMs;
  }

  public static Position scaleTimelineToSeekbarMs(long timelineMs, @Nullable LimitedSeekRange range) {
    if (range == null || timelineMs == C.TIME_UNSET) return new Position(timelineMs);
    long position = Math.max(0, timelineMs - range.offsetMs());
    long length = range.lengthMs();
    return new Position(length == C.TIME_UNSET ? position : Math.min(position, length));
  }

  public static Position scaleSeekbarToTimelineMs(long seekbarMs, @Nullable LimitedSeekRange range) {
    if (range == null || seekbarMs == C.TIME_UNSET) return new Position(seekbarMs);
    return new Position(seekbarMs + range.offsetMs());
  }

  public static long scaleDurationToSeekbarMs(long durationMs, @Nullable LimitedSeekRange range) {
    if (range == null) return durationMs;
    long length = range.lengthMs();
    if (length != C.TIME_UNSET) return length;
    return durationMs == C.TIME_UNSET ? durationMs : Math.max(0, durationMs - range.offsetMs());
  }

  /** Reports the end of a window that is closed (played as VOD) once its end was reached. */
  public static int scalePlaybackState(int playbackState, @Nullable LimitedSeekRange range) {
    return range != null && range.playbackEnded ? Player.STATE_ENDED : playbackState;
  }

  /** A window with an end is played like a VOD. */
  public static boolean isUseLiveAsVod(@Nullable LimitedSeekRange range) {
    return range != null && range.originalEndTimeMs != C.TIME_UNSET;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LimitedSeekRange && ((LimitedSeekRange) o).originalStartTimeMs == originalStartTimeMs
        && ((LimitedSeekRange) o).originalEndTimeMs == originalEndTimeMs;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(originalStartTimeMs) * 31 + Long.hashCode(originalEndTimeMs);
  }
}
