/*
 * No-argument function calling onAdSkip on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk


internal class DzAdapterClosure11(private val receiver: Any) : Function0<Unit> {
    override fun invoke(): Unit {
        (receiver as DzAdapter).onAdSkip()
    }
}
