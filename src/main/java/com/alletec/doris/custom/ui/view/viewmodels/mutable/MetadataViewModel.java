package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.entity.marker.SkipMarker;
import com.alletec.doris.custom.ui.entity.marker.WatchFromStartMarker;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View model used to store video-related metadata (title, description, etc).
 */
public class MetadataViewModel extends BaseViewModel
        implements ResettableViewModel {
    /**
     * Notified when notifyChanged() is called, whether by a caller after it edits the public
     * fields or by reset().
     */
    public interface OnChangeListener {
        default void onMetadataViewModelChanged() {
        }
    }

    private final List<OnChangeListener> listeners = new ArrayList<>();

    /**
     * All fields are public and mutable. Writes to them do not notify anyone, so callers must call
     * notifyChanged() themselves.
     */
    public String id;
    public String title;
    public String secondaryTitle;

    /**
     * The start date in milliseconds since the epoch.
     */
    public long startDate;
    /**
     * The end date in milliseconds since the epoch.
     */
    public long endDate;
    public String description;
    public String thumbnailUrl;
    public String bifsUrl;
    public String channelLogoUrl;

    public WatermarkImage watermarkImage;
    public WatermarkLabel watermarkLabel;
    public List<Annotation> annotations;
    public List<SkipMarker> skipMarkers;
    public WatchFromStartMarker watchFromStartMarker;
    public boolean isAudioOnly;
    public boolean isLive;

    /**
     * Leaves every field at its Java default: null, 0 or false.
     */
    public MetadataViewModel() {
    }

    /**
     * Private, so the builder is the only way to set fields at construction time. The lists are
     * stored by reference, not copied.
     */
    private MetadataViewModel(
            @Nullable String id, @Nullable String title, @Nullable String secondaryTitle,
            long startDate, long endDate, @Nullable String description, @Nullable String thumbnailUrl,
            @Nullable String bifsUrl, @Nullable String channelLogoUrl, @Nullable WatermarkImage watermarkImage,
            @Nullable WatermarkLabel watermarkLabel, @Nullable List<Annotation> annotations,
            @Nullable List<SkipMarker> skipMarkers, @Nullable WatchFromStartMarker watchFromStartMarker,
            boolean isAudioOnly, boolean isLive
    ) {
        this.id = id;
        this.title = title;
        this.secondaryTitle = secondaryTitle;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.thumbnailUrl = thumbnailUrl;
        this.bifsUrl = bifsUrl;
        this.channelLogoUrl = channelLogoUrl;
        this.watermarkImage = watermarkImage;
        this.watermarkLabel = watermarkLabel;
        this.annotations = annotations;
        this.skipMarkers = skipMarkers;
        this.watchFromStartMarker = watchFromStartMarker;
        this.isAudioOnly = isAudioOnly;
        this.isLive = isLive;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onMetadataViewModelChanged();
        }
    }

    /**
     * True if any annotation has a type other than RECTANGLE. A null or empty list gives false.
     */
    public boolean hasAdvancedAnnotation() {
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation.getType() != Annotation.Type.RECTANGLE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void reset() {
        id = null;
        title = null;
        secondaryTitle = null;
        startDate = 0;
        endDate = 0;
        description = null;
        thumbnailUrl = null;
        bifsUrl = null;
        channelLogoUrl = null;
        watermarkImage = null;
        watermarkLabel = null;
        annotations = null;
        skipMarkers = null;
        watchFromStartMarker = null;
        isAudioOnly = false;
        isLive = false;
        notifyChanged();
    }

    /**
     * A builder class for {@link MetadataViewModel}.
     */
    public static class Builder {
        private String id;
        private String title;
        private String secondaryTitle;
        private long startDate;
        private long endDate;
        private String description;
        private String thumbnailUrl;
        private String bifsUrl;
        private String channelLogoUrl;
        private WatermarkImage watermarkImage;
        private WatermarkLabel watermarkLabel;
        private List<Annotation> annotations;
        private List<SkipMarker> skipMarkers;
        private WatchFromStartMarker watchFromStartMarker;
        private boolean isAudioOnly;
        private boolean isLive;

        /**
         * Creates a builder for the model.
         */
        public Builder() {
        }

        /**
         * Sets id for the item.
         *
         * @param id A string containing the item id.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setId(@Nullable String id) {
            this.id = id;
            return this;
        }

        /**
         * Sets title for the item.
         *
         * @param title A string containing the item title.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets secondary title for the item.
         *
         * @param secondaryTitle A string containing the item secondary title.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setSecondaryTitle(@Nullable String secondaryTitle) {
            this.secondaryTitle = secondaryTitle;
            return this;
        }

        /**
         * Sets start date for the item.
         *
         * @param startDate A long containing the start date in milliseconds.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setStartDate(long startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * Sets end date for the item.
         *
         * @param endDate A long containing the end date in milliseconds.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setEndDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        /**
         * Sets description for the item.
         *
         * @param description A string containing the item description.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets thumbnail url for the item.
         *
         * @param thumbnailUrl A string containing the url for the thumbnail image.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setThumbnailUrl(@Nullable String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /**
         * Sets thumbnail url for thumbnail previews on the progress bar bubble for the item.
         *
         * @param bifsUrl A string containing the url for bifs file to enable thumbnail previews
         *                when the user interacts with the progress bar.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setBifsUrl(@Nullable String bifsUrl) {
            this.bifsUrl = bifsUrl;
            return this;
        }

        /**
         * Sets the watermark image for the item.
         *
         * @param watermarkImage A {@link WatermarkImage} used for displaying brand images on the video.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setWatermarkImage(@Nullable WatermarkImage watermarkImage) {
            this.watermarkImage = watermarkImage;
            return this;
        }

        /**
         * Sets the watermark label for the item.
         *
         * @param watermarkLabel A {@link WatermarkLabel} used for displaying dynamic labels on the video.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setWatermarkLabel(@Nullable WatermarkLabel watermarkLabel) {
            this.watermarkLabel = watermarkLabel;
            return this;
        }

        /**
         * Sets channel logo url for the item.
         *
         * @param channelLogoUrl A string containing the url for the channel logo.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setChannelLogo(@Nullable String channelLogoUrl) {
            this.channelLogoUrl = channelLogoUrl;
            return this;
        }

        /**
         * Sets annotations for the item.
         *
         * @param annotations A list of {@link Annotation} representing the item's annotations.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setAnnotations(@Nullable List<Annotation> annotations) {
            this.annotations = annotations;
            return this;
        }

        /**
         * Sets skip markers for the item.
         *
         * @param skipMarkers A list of {@link SkipMarker} representing the item's skip markers.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setSkipMarkers(@Nullable List<SkipMarker> skipMarkers) {
            this.skipMarkers = skipMarkers;
            return this;
        }

        /**
         * Sets the watch from start marker for the item.
         *
         * @param watchFromStartMarker The {@link WatchFromStartMarker} representing the item's watch from start marker.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setWatchFromStartMarker(@Nullable WatchFromStartMarker watchFromStartMarker) {
            this.watchFromStartMarker = watchFromStartMarker;
            return this;
        }

        /**
         * Defines whether item should be audio only.
         *
         * @param isAudioOnly A boolean stating if the item should be reproduced as audio only.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setAudioOnly(boolean isAudioOnly) {
            this.isAudioOnly = isAudioOnly;
            return this;
        }


        /**
         * Defines whether item is a live stream or not.
         *
         * @param isLive A boolean stating if the item is a live stream or not.
         * @return The {@link Builder} instance.
         */
        @NonNull
        public Builder setLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        @NonNull
        public MetadataViewModel build() {
            return new MetadataViewModel(
                    id, title, secondaryTitle, startDate, endDate, description,
                    thumbnailUrl, bifsUrl, channelLogoUrl, watermarkImage, watermarkLabel,
                    annotations, skipMarkers, watchFromStartMarker, isAudioOnly, isLive
            );
        }
    }
}
