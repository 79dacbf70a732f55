package com.alletec.doris.entity

/**
 * Ad provider
 *
 * @property providerName
 */
enum class AdProvider(val providerName: String) {
    /**
     * IMA SDK
     */
    IMA("Google IMA SDK"),

    /**
     * Yo Space SDK
     */
    YO_SPACE("VelnoDex SDK"),

    /**
     * Media Tailor SDK
     */
    MEDIA_TAILOR("MediaTailor SDK"),
}
