package com.amazon.mediatailorsdk

/**
 * A base for ad data with a fixed start and duration and a startDate that only module code can
 * change.
 */
open class AdDataCommon constructor(val start: Double, startDate: Double, val duration: Double) {

    /**
     * The -1.0 initializer is always replaced in init by the constructor argument.
     */
    var startDate: Double = -1.0
        internal set

    init {
        this.startDate = startDate
    }

}
