/*
 * Holds a mutable bandwidth mode and threshold, built either directly or from loose input by
 * create.
 */
package com.alletec.doris.datasaver

data class BandwidthPolicy @JvmOverloads constructor(
    var mode: Mode = Mode.UNLIMITED,
    var threshold: Int = DEFAULT_DATA_SAVER_THRESHOLD,
) {
    companion object {
        internal const val DEFAULT_DATA_SAVER_THRESHOLD = 1_500_000

        @JvmField
        internal val DEFAULT = BandwidthPolicy()

        /**
         * The mode name is matched ignoring case, so "data_saver" gives DATA_SAVER; a null or
         * unknown mode falls back to UNLIMITED, and a null threshold to 1_500_000.
         */
        fun create(mode: String?, threshold: Int?): BandwidthPolicy {
            return BandwidthPolicy(
                mode = Mode.entries.firstOrNull { it.name.equals(mode, ignoreCase = true) } ?: Mode.UNLIMITED,
                threshold = threshold ?: DEFAULT_DATA_SAVER_THRESHOLD,
            )
        }
    }

    enum class Mode {
        AUTO,
        UNLIMITED,
        DATA_SAVER,
    }
}
