package io.pritenix.sdk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.onNewAdSessionRequested, passing the string argument through
 * unchanged.
 */
internal class DzAdapterClosure7(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DzAdapter::class.java,
    "onNewAdSessionRequested",
    "onNewAdSessionRequested(Ljava/lang/String;)V",
    0
), Function1<String, Unit> {
    override fun invoke(p0: String): Unit {
        (receiver as DzAdapter).onNewAdSessionRequested(p0)
    }
}
