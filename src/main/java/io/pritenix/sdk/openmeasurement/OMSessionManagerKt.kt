/*
 * Converts the SDK's own OMVastProperties into OMID VastProperties, picking the skippable or
 * non-skippable factory.
 */
@file:JvmName("OMSessionManagerKt")

package io.pritenix.sdk.openmeasurement

import com.iab.omid.library.datazoomio.adsession.media.VastProperties

internal fun OMVastProperties.toVastProperties(): VastProperties {
    // When skipAble is false, skipOffset is dropped. For example, an offset of 5 has no effect on
    // a non-skippable ad.
    if (skipAble) {
        return VastProperties.createVastPropertiesForSkippableMedia(
            skipOffset.toFloat(), autoStart, position.toOMPosition()
        )
    } else {
        return VastProperties.createVastPropertiesForNonSkippableMedia(
            autoStart, position.toOMPosition()
        )
    }
}
