/*
 * Holds the player's optional services in one read-only object, built through the constructor or a
 * fluent Builder. Only the localization service has no constructor default. The Builder supplies
 * one with a default config, so Builder().build() works with no setter calls. Services that are
 * never set stay null, or EMPTY for the queue and source resolver.
 */
package com.alletec.doris.service

import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.sourceresolver.SourceResolver

public class ServiceContainer(
    public val beaconService: BeaconService? = null,
    public val localizationService: LocalizationService,
    public val palSdkService: PalSdkService? = null,
    public val pipService: PictureInPictureService? = null,
    public val queueService: QueueService = QueueService.EMPTY,
    public val sourceResolver: SourceResolver = SourceResolver.EMPTY,
) {
    public class Builder {
        private var beaconService: BeaconService? = null
        /**
         * A new instance is created for each Builder, so containers from different Builders
         * without an override do not share one LocalizationService.
         */
        private var localizationService: LocalizationService = LocalizationService(LocalizationService.Config())
        private var palSdkService: PalSdkService? = null
        private var pipService: PictureInPictureService? = null
        private var queueService: QueueService = QueueService.EMPTY
        private var sourceResolver: SourceResolver = SourceResolver.EMPTY

        public fun beaconService(beaconService: BeaconService): Builder = apply { this.beaconService = beaconService }
        public fun localizationService(localizationService: LocalizationService): Builder = apply {
            this.localizationService = localizationService
        }

        /**
         * Unlike the other setters, this one accepts null, so a PAL service set earlier can be
         * cleared.
         */
        public fun palSdkService(palSdkService: PalSdkService?): Builder = apply { this.palSdkService = palSdkService }

        public fun pipService(pipService: PictureInPictureService): Builder = apply { this.pipService = pipService }

        public fun queueService(queueService: QueueService): Builder = apply { this.queueService = queueService }

        public fun sourceResolverService(sourceResolver: SourceResolver): Builder = apply {
            this.sourceResolver = sourceResolver
        }

        /**
         * Setters may be called in any order, and the last value wins. Calling build twice gives
         * two containers that share the same service instances.
         */
        public fun build(): ServiceContainer = ServiceContainer(
            beaconService,
            localizationService,
            palSdkService,
            pipService,
            queueService,
            sourceResolver,
        )
    }

    public companion object {
        /**
         * Comes from an untouched Builder, so it has no beacon, PAL or PiP service.
         */
        @JvmField
        public val DEFAULT: ServiceContainer = Builder().build()
    }
}
