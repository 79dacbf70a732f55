/*
 * Wraps an optional resolution callback: errors are first emitted as an error event on the
 * player's output and then forwarded, while successful results pass straight through.
 */
package com.alletec.doris

import com.alletec.doris.entity.DorisPlayerError
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.sourceresolver.SourceResolver
import com.alletec.doris.sourceresolver.data.ContentData

internal class DorisMultiPlayerLoadListenerWrapperClosure(
    private val listener: SourceResolver.Result?,
    private val player: DorisMultiPlayer,
) : SourceResolver.Result {

    override fun onResolved(contentData: ContentData) {
        listener?.onResolved(contentData)
    }

    override fun onError(exception: Throwable?) {
        with(player) {
            // If there is no output, no event is sent; a null message becomes an empty string, the
            // code is always -1, and the throwable is wrapped in a new Exception.
            playerOutput?.onPlayerEvent(DorisPlayerEvent.Error(DorisPlayerError(
                exception?.message ?: "",
                -1,
                Exception(exception)))
            )
        }
        listener?.onError(exception)
    }
}
