/*
 * Lets through only false values, dropping items flagged to skip.
 */
package beacon

import io.reactivex.rxjava3.functions.Predicate

internal object NotSkippedPredicate : Predicate<Boolean> {
  override fun test(skip: Boolean): Boolean = !skip
}
