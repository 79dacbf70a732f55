package beacon

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import java.util.concurrent.TimeUnit

/**
 * A stateless object. RxJava's timer treats a delay below zero as zero and ticks on the
 * computation scheduler.
 */
internal object TimerFunction : Function<Int, Observable<Long>> {
  /**
   * Waits the given delay in milliseconds, then emits one tick.
   */
  override fun apply(delayMs: Int): Observable<Long> =
    Observable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS)
}
