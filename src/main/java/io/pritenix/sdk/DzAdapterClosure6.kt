package io.pritenix.sdk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.startNewContentSession, passing the string argument through
 * unchanged.
 */
internal class DzAdapterClosure6(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DzAdapter::class.java,
    "startNewContentSession",
    "startNewContentSession(Ljava/lang/String;)V",
    0
), Function1<String, Unit> {
    override fun invoke(p0: String): Unit {
        (receiver as DzAdapter).startNewContentSession(p0)
    }
}
