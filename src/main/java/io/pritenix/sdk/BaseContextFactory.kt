/*
 * Each create call returns a new BaseContextImp typed as BaseContext.
 */
package io.pritenix.sdk

object BaseContextFactory {
    fun create(): BaseContext {
        return BaseContextImp()
    }
}
