/*
 * Error step for an Rx subscription: every Throwable it receives reaches the stored result
 * callback as is, without wrapping or retry.
 */
package resolver.pipeline

import com.alletec.doris.sourceresolver.SourceResolver
import io.reactivex.rxjava3.functions.Consumer

/**
 * Forwards an upstream error to [SourceResolver.Result.onError].
 */
class ResolveErrorConsumer(val result: SourceResolver.Result) : Consumer<Throwable> {
    override fun accept(exception: Throwable) {
        result.onError(exception)
    }
}
