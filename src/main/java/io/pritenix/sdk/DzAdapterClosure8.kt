/*
 * No-argument function calling clearAdInfo on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk


internal class DzAdapterClosure8(private val receiver: Any) : Function0<Unit> {
    override fun invoke(): Unit {
        (receiver as DzAdapter).clearAdInfo()
    }
}
