/*
 * Maps environment names to enum constants that Gson serializes as their lowercase strings, while
 * fromValue looks a constant up from such a string.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNEnvironment(val value: String) {
    @SerializedName("production")
    PRODUCTION("production"),
    @SerializedName("staging")
    STAGING("staging"),
    @SerializedName("development")
    DEVELOPMENT("development");

    companion object {
        /**
         * The match is exact and case-sensitive, so input like "Production" returns null.
         */
        fun fromValue(value: String): RNEnvironment? {
            entries.forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }
}
