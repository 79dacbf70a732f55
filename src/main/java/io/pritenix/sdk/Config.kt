/*
 * Immutable SDK settings made only through Builder, either directly or via the
 * build(configurationId) block. The init block throws IllegalArgumentException when
 * configurationId or apiUrl is empty, so a bad value fails at build() rather than later.
 */
package io.pritenix.sdk

import io.pritenix.sdk.logs.LogLevel

class Config private constructor(
    val configurationId: String,
    val isProduction: Boolean = true,
    val logLevel: LogLevel = LogLevel.WARNING,
    val apiUrl: String
) {
    init {
        require(configurationId.isNotEmpty()) { "Api secret cannot be empty" }
        require(apiUrl.isNotEmpty()) { "Api url cannot be empty" }
    }

    private constructor(builder: Builder) : this(
        builder.configurationId,
        builder.isProduction,
        builder.logLevel,
        builder.apiUrl
    )

    class Builder(val configurationId: String) {
        var isProduction: Boolean = true
            private set
        // Builder-made configs start at OFF, not the constructor's WARNING default, because the
        // builder always passes this value.
        var logLevel: LogLevel = LogLevel.OFF
            private set

        var apiUrl = API_URL
            private set

        fun isProduction(isProduction: Boolean) = apply {
            this.isProduction = isProduction
            // Order matters: isProduction overwrites apiUrl, so apiUrl("x") then
            // isProduction(false) ends on the staging URL, while the reverse order keeps "x".
            apiUrl = (if (isProduction) API_URL else STAGING_API_URL)
        }

        fun logLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }

        fun apiUrl(apiUrl: String) = apply { this.apiUrl = apiUrl }

        fun build() = Config(this)
    }

    companion object {
        fun build(configurationId: String, block: Builder.() -> Unit = {}): Config {
            return Builder(configurationId).run {
                block()
                build()
            }
        }
    }
}

private const val API_URL = "https://platform.sdk-host.example"
private const val STAGING_API_URL = "https://stagingplatform.sdk-host.example"
