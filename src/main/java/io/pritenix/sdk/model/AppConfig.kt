/*
 * Read-only view of SDK settings (customer, endpoints, milestone and qv lists, heartbeat interval,
 * om flag) plus lookups that report whether a named event, flux item or metadata item is enabled.
 */
package io.pritenix.sdk.model

import io.pritenix.sdk.network.config.model.ConfigDto

interface AppConfig {

    val customerCode: String?
    val connectorList: String?
    val configurationId: String?
    val endpoints: ConfigDto.Endpoints?
    val contentMilestones: List<Int>?
    val adMilestones: List<Int>?
    val contentQv: List<Int>?
    val adQv: List<Int>?
    val heartbeatIntervalMs: Long
    val omEnabled: Boolean

    /**
     * The type may be null, so implementations decide how a missing type matches.
     */
    fun isEventEnabled(name: String, type: String?): Boolean
    fun isFluxEnabled(fx: String): Boolean
    fun isMetadataEnabled(md: String): Boolean

}
