package com.alletec.doris.sdk.playback

/**
 * @property realm the realm to use
 * @property env the environment to use
 * @property apiKey the API Key
 * @property userAgent the HTTP User-Agent header value to send in requests
 * @property pubNubChannel the PubNub channel to use to listen for changes
 * @property contentLanguageCode the Content language preferred by the user
 * @property adsMacroHeaders any additional headers to use to replace macro values in the
 *   advertisement URI
 */
data class ApiConfig(
    val realm: String,
    val env: Env,
    val apiKey: String,
    val userAgent: String? = null,
    var contentLanguageCode: String? = "en-US",
    var adsMacroHeaders: Map<String, String>? = null
) {
    /**
     * Built from the enum name, not its value, so PRODUCTION in realm "abc" gives
     * "abc_PRODUCTION_vcid".
     */
    val pubNubChannel: String
        get() = "${realm}_${env.name}_vcid"

    /**
     * @property PRODUCTION Production environment
     * @property STAGING Staging environment
     * @property DEVELOPMENT Development environment
     * @property QA Quality Assurance environment
     */
    enum class Env(val value: String) {
        /**
         * The short value strings differ from the names that pubNubChannel uses.
         */
        PRODUCTION("prod"),
        STAGING("stag"),
        DEVELOPMENT("dev"),
        QA("qa")
    }
}
