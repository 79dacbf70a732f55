package io.pritenix.sdk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.onAdSkip, taking no arguments and forwarding to the receiver.
 */
internal class DzAdapterClosure11(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    DzAdapter::class.java,
    "onAdSkip",
    "onAdSkip()V",
    0
), Function0<Unit> {
    override fun invoke(): Unit {
        (receiver as DzAdapter).onAdSkip()
    }
}
