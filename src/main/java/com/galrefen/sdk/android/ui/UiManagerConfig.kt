/*
 * Reads and writes the on-screen metadata, display type, annotations, plugins and countdown held
 * in the UI view model. Most setters compare the incoming value with the view model's current
 * fields and only assign and call notifyChanged when something differs, so redundant updates
 * trigger no refresh. updateContentMetadata copies a whole content metadata record in one step,
 * and isLoadingSource lets the nowPlayingInfo setter skip notification while a source is loading.
 */
package com.galrefen.sdk.android.ui

import com.alletec.doris.custom.ui.entity.annotation.Annotation
import com.alletec.doris.custom.ui.entity.marker.WatchFromStartMarker
import com.alletec.doris.custom.ui.entity.program.NowPlayingInfo
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.custom.ui.plugins.ExternalPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.Source
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.galrefen.sdk.android.utils.toAnnotations
import com.galrefen.sdk.android.utils.toSkipMarkers
import com.galrefen.sdk.android.utils.toWatermarkImage

class UiManagerConfig(
    val toggles: UiManagerConfigToggles,
    private val viewModel: DorisViewModel,
) {

    private val externalPluginsViewModel = viewModel.externalPluginsViewModel

    var externalPlugins: ExternalPlugins?
        get() = externalPluginsViewModel.getPlugins()
        set(plugins) {
            externalPluginsViewModel.setPlugins(plugins)
        }

    /**
     * Display type is forwarded only when it differs from the screen state's current value.
     */
    var displayType: DisplayType
        get() = viewModel.screenStateViewModel.displayType
        set(value) {
            viewModel.screenStateViewModel.run {
                if (value != displayType) {
                    setDisplayType(value)
                }
            }
        }

    /**
     * Each read builds a fresh NowPlayingInfo from four metadata fields, so changing the returned
     * object does not change the UI.
     */
    var nowPlayingInfo: NowPlayingInfo
        get() = viewModel.metadataViewModel.run {
            NowPlayingInfo(
                title = title,
                startDate = startDate,
                endDate = endDate,
                channelLogoUrl = channelLogoUrl
            )
        }
        set(value) {
            viewModel.metadataViewModel.run {
                // When any one of the four fields differs, all four are reassigned together.
                if (
                    title != value.title
                    || startDate != value.startDate
                    || endDate != value.endDate
                    || channelLogoUrl != value.channelLogoUrl
                ) {
                    title = value.title
                    startDate = value.startDate
                    endDate = value.endDate
                    channelLogoUrl = value.channelLogoUrl

                    // if we load a new item we don't need to notify everything again.
                    if (!isLoadingSource) {
                        notifyChanged()
                    }
                }
            }
        }

    var timeBarAnnotations: List<Annotation>?
        get() = viewModel.metadataViewModel.annotations
        set(value) {
            // The whole list is compared by equality, so an equal list, or null replacing null,
            // causes no notification.
            if (value != viewModel.metadataViewModel.annotations) {
                viewModel.metadataViewModel.run {
                    annotations = value
                    notifyChanged()
                }
            }
        }

    @Suppress("ComplexMethod")
    internal fun updateContentMetadata(metadata: ContentMetadata, source: Source? = null) {
        viewModel.metadataViewModel.run {
            // The check compares converted annotations, watermark and skip markers, so a change
            // counts only if the converted values differ by equals; the converters run again for
            // the assignment below.
            if (
                id != metadata.id
                || title != metadata.title
                || secondaryTitle != metadata.episodeTitle
                || description != metadata.description
                || thumbnailUrl != metadata.thumbnailUrl
                || bifsUrl != metadata.bifsUrl
                || annotations != metadata.annotations?.toAnnotations()
                || watermarkImage != metadata.watermark?.toWatermarkImage()
                || skipMarkers != metadata.skipMarkers?.toSkipMarkers()
                || isAudioOnly != metadata.isAudioOnly
                || isLive != metadata.isLive
                || startDate != metadata.startDate
                || endDate != metadata.endDate
                || channelLogoUrl != metadata.channelLogoUrl
            ) {
                id = metadata.id
                title = metadata.title
                secondaryTitle = metadata.episodeTitle
                description = metadata.description
                thumbnailUrl = metadata.thumbnailUrl
                bifsUrl = metadata.bifsUrl
                annotations = metadata.annotations?.toAnnotations()
                watermarkImage = metadata.watermark?.toWatermarkImage()
                skipMarkers = metadata.skipMarkers?.toSkipMarkers()
                isAudioOnly = metadata.isAudioOnly
                isLive = metadata.isLive
                startDate = metadata.startDate
                endDate = metadata.endDate
                channelLogoUrl = metadata.channelLogoUrl
                // The watch-from-start marker is set only inside this change branch and only when
                // a source is given, so a new source with unchanged metadata leaves the marker as
                // it was. A resume position of 0 or less becomes null: 0 gives null, while 5000 is
                // passed on.
                source?.also {
                    watchFromStartMarker =
                        WatchFromStartMarker.createFromResumePosition(
                            it.resumePosition.takeIf { rp -> rp > 0 }
                        )
                }
                notifyChanged()
            }
        }
    }

    /**
     * Forwarded with no change check, so every call reaches the countdown view model.
     */
    internal fun updateCountdown(isActive: Boolean, scheduledAtMs: Long) {
        viewModel.countdownStateViewModel.update(isActive, scheduledAtMs)
    }

    /**
     * Unlike the compare-first setters, this one always notifies, even when the label is
     * unchanged.
     */
    internal fun updateWatermarkLabel(watermarkLabel: WatermarkLabel?) {
        viewModel.metadataViewModel.run {
            this.watermarkLabel = watermarkLabel
            notifyChanged()
        }
    }

    /**
     * While true, nowPlayingInfo assigns its fields without calling notifyChanged.
     */
    internal var isLoadingSource = false
}
