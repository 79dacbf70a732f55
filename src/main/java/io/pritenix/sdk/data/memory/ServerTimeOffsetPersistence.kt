package io.pritenix.sdk.data.memory

/**
 * A single process-wide offset; it reads 0 until setServerTimeOffset is called.
 */
object ServerTimeOffsetPersistence {
    private var serverTimeOffset: Long = 0

    /**
     * get server time offset in milli
     * @return server time offset calculated
     */
    fun getServerTimeOffset(): Long {
        return serverTimeOffset
    }

    /**
     * set server time offset in milli, calculated from the request, response and server times
     */
    fun setServerTimeOffset(
        requestTime: Long,
        responseTime: Long,
        serverTime: Long
    ) {
        this.serverTimeOffset = calculateTimeOffset(requestTime, responseTime, serverTime)
    }


    private fun calculateTimeOffset(
        requestTime: Long,
        responseTime: Long,
        serverTime: Long
    ): Long {
        // Half the round trip is taken as the one-way delay, and integer division drops the odd
        // millisecond.
        val delay = (responseTime - requestTime) / 2
        // Example: request 1000, response 1200, server 5000 gives a delay of 100, so the offset is
        // 5000 - 1200 + 100 = 3900.
        return serverTime - responseTime + delay
    }


}
