// Stand-in for a class of the media3 fork the player was built on (not served): tells when a number of events
// fall within a short sliding time window.
package androidx.media3.common.endeavor;

import java.util.ArrayDeque;

public final class SlidingCounter {
  /** The window within which the events must fall. */
  public static final long WINDOW_MS = 10_000;

  private final int count;
  private final ArrayDeque<Long> times = new ArrayDeque<>();

  /** @param count how many events within the window make {@link #add} return true */
  public SlidingCounter(int count) {
    this.count = count;
  }

  /** Adds an event at the given time; true once {@code count} events fall within the window. */
  public boolean add(long timeMs) {
    times.addLast(timeMs);
    while (timeMs - times.peekFirst() > WINDOW_MS) times.removeFirst();
    return times.size() >= count;
  }

  public void reset() {
    times.clear();
  }
}
