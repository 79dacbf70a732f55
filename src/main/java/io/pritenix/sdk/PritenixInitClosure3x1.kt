package io.pritenix.sdk

import io.pritenix.sdk.logs.logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs every SDK event; errors are logged at error level.
 */
internal object PritenixInitClosure3x1 : FlowCollector<SdkEvent<*>> {
    /**
     * Only SdkError goes to error level; every other event, including SdkInit, is logged verbose.
     */
    override suspend fun emit(value: SdkEvent<*>) {
        if (value is SdkEvent.SdkError)
            logger.e("SDK Error: $value")
        else
            logger.v("SDK Event: $value")
    }
}
