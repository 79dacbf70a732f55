/*
 * Backs AppConfig with a ConfigDto. Every property getter re-reads the matching ConfigDto field on
 * each access, so nothing is cached here. The three lookups search config.dataPoints, and a
 * missing dataPoints, list or match yields false rather than an error.
 */
package io.pritenix.sdk.model

import io.pritenix.sdk.network.config.model.ConfigDto

class AppConfigImp(val config: ConfigDto) : AppConfig {

    /**
     * Returns true at the first event whose types hold "na" or the given type, ignoring case; e.g.
     * types ["ad"] with type "AD" matches, while with a null type a non-null entry matches only
     * through "na".
     */
    override fun isEventEnabled(name: String, type: String?): Boolean {
        config.dataPoints?.events?.let { events ->
            for (event in events) {
                // Name comparison is case-sensitive, and later events with the same name are still
                // checked when this one has no matching type.
                if (event.name == name) {
                    event.types?.let { types ->
                        for (t in types) {
                            // "na" enables the event for every type
                            if (t.equals("na", true) || t.equals(type, true)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    override fun isFluxEnabled(fx: String): Boolean {
        config.dataPoints?.let {
            // Exact, case-sensitive membership test; a null fluxData list counts as disabled.
            return it.fluxData?.contains(fx) ?: false
        }
        return false;
    }

    override fun isMetadataEnabled(md: String): Boolean {
        config.dataPoints?.let {
            return it.metadata?.contains(md) ?: false
        }
        return false;
    }

    override val customerCode: String?
        get() = config.customerCode
    override val connectorList: String?
        get() = config.connectorList
    override val configurationId: String?
        get() = config.configurationId
    override val endpoints: ConfigDto.Endpoints?
        get() = config.endpoints
    override val contentMilestones: List<Int>?
        get() = config.contentMilestones
    override val adMilestones: List<Int>?
        get() = config.adMilestones
    override val contentQv: List<Int>?
        get() = config.contentQv
    override val adQv: List<Int>?
        get() = config.adQv
    override val heartbeatIntervalMs: Long
        get() = config.heartbeatIntervalMs
    override val omEnabled: Boolean
        get() = config.omEnabled


}
