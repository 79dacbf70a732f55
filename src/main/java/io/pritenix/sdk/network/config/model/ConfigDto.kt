package io.pritenix.sdk.network.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A public class which holds the configuration details received from the server.
 *
 * @property customerCode unique identifier of a customer
 * @property configurationId id of a configuration
 * @property dataPoints data point such as metadata, flux and its related event
 * @property endpoints SDK related endpoints
 * @property contentMilestones offset for the content milestone collection
 * @property adMilestones offset for the ad milestones collection
 * @property omEnabled flag whether OM is enabled or not
 */
@Serializable
data class ConfigDto(
    @SerialName("datapoints")
    var dataPoints: DataPoints? = null,
    @SerialName("customer_code")
    var customerCode: String? = null,
    @SerialName("connector_list")
    var connectorList: String? = null,
    @SerialName("configuration_id")
    var configurationId: String? = null,
    @SerialName("endpoints")
    var endpoints: Endpoints? = null,
    @SerialName("content_milestone_percent")
    var contentMilestones: List<Int>? = null,
    @SerialName("ad_milestone_percent")
    var adMilestones: List<Int>? = null,
    @SerialName("content_qv_sec")
    var contentQv: List<Int>? = null,
    @SerialName("ad_qv_sec")
    var adQv: List<Int>? = null,
    @SerialName("heartbeat_interval_ms")
    var heartbeatIntervalMs: Long,
    @SerialName("om_enabled")
    var omEnabled: Boolean
){
    /**
     * A public class which holds the video player details such as configured events
     * along with its properties, metadata and flux data.
     *
     * @property events video player specific event mapper with configured name and properties
     * @property metadata video player specific metadata to be reported along with timestamp
     * @property fluxData video player specific data configured to be collected and reported along with default event
     */
    @Serializable
    data class DataPoints(
        @SerialName("events")
        var events: List<Event>?,
        @SerialName("metadata")
        var metadata: Set<String>?,
        @SerialName("flux_data")
        var fluxData: Set<String>?
    ){

        /**
         * A public class which holds a key name and list of media types.
         *
         * @property name Dynamic name can be a single word or a sentence
         * @property types List of video player event values
         */
        @Serializable
        data class Event(
            @SerialName("name")
            var name: String?,
            @SerialName("media_types")
            var types: List<String>?
        )

    }


    /**
     * A public class which holds server related endpoints.
     *
     * @property eventUrl endpoint to be used to post telemetry observance
     * @property serverTs server timestamp url
     * @property sampling endpoint to fetch the sampling rate for SDK collection
     * @property ipApi IP API endpoint
     */
    @Serializable
    data class Endpoints(
        @SerialName("event_ingest")
        val eventUrl: String?,
        @SerialName("server_ts")
        val serverTs: String?,
        @SerialName("sampling")
        val sampling: String?,
        @SerialName("ip_api")
        val ipApi: String?
    )


}
