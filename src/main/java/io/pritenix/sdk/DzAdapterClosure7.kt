/*
 * Function forwarding a string to onNewAdSessionRequested on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk


internal class DzAdapterClosure7(private val receiver: Any) : Function1<String, Unit> {
    override fun invoke(p0: String): Unit {
        (receiver as DzAdapter).onNewAdSessionRequested(p0)
    }
}
