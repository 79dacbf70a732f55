/*
 * Holds descriptive data about one piece of playable content as an immutable value. Every field is
 * public and final, and the private constructor means instances come only from the nested Builder.
 * The builder's setters store a value and return the same builder so calls can be chained, and
 * build copies whatever is currently stored into a new instance. Any setter that is never called
 * leaves its field null, or false for the live flag.
 */
package com.alletec.doris.sourceresolver;

import androidx.annotation.Nullable;

public class ContentMetadata {

    @Nullable
    public final String id;
    @Nullable
    public final String title;
    @Nullable
    public final String episodeTitle;
    @Nullable
    public final String description;
    @Nullable
    public final String bifsUrl;
    @Nullable
    public final String thumbnailUrl;
    @Nullable
    public final String type;
    /**
     * A primitive, so it is never null; it is false whenever the builder's setIsLive is not
     * called.
     */
    public final boolean isLive;

    /**
     * Private so that instances come only through Builder.build. Several adjacent parameters are
     * Strings, so the argument order in build must match this list exactly, because a swap would
     * still compile.
     */
    private ContentMetadata(@Nullable String id,
                            @Nullable String title,
                            @Nullable String episodeTitle,
                            @Nullable String description,
                            @Nullable String bifsUrl,
                            @Nullable String thumbnailUrl,
                            @Nullable String type,
                            boolean isLive) {
        this.id = id;
        this.title = title;
        this.episodeTitle = episodeTitle;
        this.description = description;
        this.bifsUrl = bifsUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.type = type;
        this.isLive = isLive;
    }

    public static class Builder {

        private String id;
        private String title;
        private String episodeTitle;
        private String description;
        private String bifsUrl;
        private String thumbnailUrl;
        private String type;
        private boolean isLive;

        public Builder setId(@Nullable String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder setEpisodeTitle(@Nullable String episodeTitle) {
            this.episodeTitle = episodeTitle;
            return this;
        }

        public Builder setDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        public Builder setBifsUrl(@Nullable String bifsUrl) {
            this.bifsUrl = bifsUrl;
            return this;
        }

        public Builder setThumbnailUrl(@Nullable String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setType(@Nullable String type) {
            this.type = type;
            return this;
        }

        public Builder setIsLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        /**
         * Takes a snapshot of the builder's current values. The builder stays usable afterwards,
         * so a second build without further setter calls yields another instance with the same
         * values, and values set earlier carry over into later instances.
         */
        public ContentMetadata build() {
            return new ContentMetadata(
                    id,
                    title,
                    episodeTitle,
                    description,
                    bifsUrl,
                    thumbnailUrl,
                    type,
                    isLive);
        }
    }
}
