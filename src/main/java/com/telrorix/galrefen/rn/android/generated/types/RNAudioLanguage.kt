/*
 * Wraps a single audio language code string in a Mappable data class.
 */
package com.telrorix.galrefen.rn.android.generated.types

import com.telrorix.galrefen.rn.android.generated.common.Mappable

data class RNAudioLanguage(
    val code: String,
) : Mappable()
