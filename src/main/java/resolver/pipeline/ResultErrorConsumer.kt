/*
 * Error step for an Rx subscription: each Throwable it receives goes straight to the stored result
 * callback, unchanged and without retry.
 */
package resolver.pipeline

import com.alletec.doris.sourceresolver.SourceResolver
import io.reactivex.rxjava3.functions.Consumer

/**
 * Forwards an upstream error to [SourceResolver.Result.onError].
 */
class ResultErrorConsumer(val result: SourceResolver.Result) : Consumer<Throwable> {
    override fun accept(exception: Throwable) {
        result.onError(exception)
    }
}
