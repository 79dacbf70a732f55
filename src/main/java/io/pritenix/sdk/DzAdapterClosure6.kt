/*
 * Function forwarding a string to startNewContentSession on its receiver, cast to DzAdapter.
 */
package io.pritenix.sdk


internal class DzAdapterClosure6(private val receiver: Any) : Function1<String, Unit> {
    override fun invoke(p0: String): Unit {
        (receiver as DzAdapter).startNewContentSession(p0)
    }
}
