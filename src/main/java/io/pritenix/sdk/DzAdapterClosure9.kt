package io.pritenix.sdk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to DzAdapter.onAdBreakEnded; the signature string carries the module-mangled
 * internal name.
 */
internal class DzAdapterClosure9(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    DzAdapter::class.java,
    "onAdBreakEnded",
    "onAdBreakEnded\$base_release()V",
    0
), Function0<Unit> {
    override fun invoke(): Unit {
        (receiver as DzAdapter).onAdBreakEnded()
    }
}
