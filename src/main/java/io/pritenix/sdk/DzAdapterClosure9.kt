/*
 * No-argument function calling onAdBreakEnded on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk


internal class DzAdapterClosure9(private val receiver: Any) : Function0<Unit> {
    override fun invoke(): Unit {
        (receiver as DzAdapter).onAdBreakEnded()
    }
}
