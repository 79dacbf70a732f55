/*
 * Enumerates HTTP error reasons by integer codes 0 to 7. Gson serializes each reason as its code
 * in string form, and fromValue maps an integer back to its reason.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.google.gson.annotations.SerializedName

enum class RNHttpErrorReason(val value: Int) {
    @SerializedName("0")
    GeneralError(0),
    @SerializedName("1")
    AccessLevelIssue(1),
    @SerializedName("2")
    InvalidRequest(2),
    @SerializedName("3")
    InvalidResponse(3),
    @SerializedName("4")
    InvalidStatus(4),
    @SerializedName("5")
    MissingAuthData(5),
    @SerializedName("6")
    RefreshedTokenMatchesExpiredOne(6),
    @SerializedName("7")
    AuthManagerRequestTimeout(7);

    companion object {
        /**
         * Scans the entries one by one, so an unknown code such as 8 or -1 returns null.
         */
        fun fromValue(value: Int): RNHttpErrorReason? {
            entries.forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }
}
