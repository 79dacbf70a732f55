/*
 * Gson mapping of an asset in the lowercase-key schema, wrapped by Asset. It carries id, name, an
 * int type, and nested files, metas, tags, images and stats. The nested Files, Stats, Tags and
 * Metas are inner classes of SearchItem, and each exposes its fields only through getters.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchItem {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;

    @SerializedName("files")
    private List<Files> files;
    @SerializedName("metas")
    private Metas metas;
    @SerializedName("tags")
    private Tags tags;
    @SerializedName("images")
    private List<ImageItem> images;
    @SerializedName("stats")
    private Stats stats;

    public List<Files> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public Metas getMetas() {
        return metas;
    }

    public String getName() {
        return name;
    }

    public Stats getStats() {
        return stats;
    }

    public Tags getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    /**
     * Each file entry points back to its asset through asset_id and carries its own type and url
     * as strings.
     */
    public class Files {

        @SerializedName("id")
        private String id;
        @SerializedName("asset_id")
        private String assetId;
        @SerializedName("type")
        private String type;
        @SerializedName("url")
        private String url;

        public String getAssetId() {
            return assetId;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Rating is nested under stats; 0 when absent.
     */
    public class Stats {

        @SerializedName("rating")
        private int rating;

        public int getRating() {
            return rating;
        }
    }


    /**
     * Tag keys contain a space and are matched case for case. Each tag arrives as a string array,
     * null when the key is absent.
     */
    public class Tags {

        @SerializedName("Series name")
        private String[] seriesName;

        @SerializedName("Genre")
        private String[] genre;

        public String[] getGenre() {
            return genre;
        }

        public String[] getSeriesName() {
            return seriesName;
        }
    }

    /**
     * Season, episode and runtime values stay strings, so callers convert them to numbers
     * themselves.
     */
    public class Metas {

        @SerializedName("Season number")
        private String seasonNumber;

        @SerializedName("Episode number")
        private String episodeNumber;
        @SerializedName("Runtime")
        private String runtime;

        public String getEpisodeNumber() {
            return episodeNumber;
        }

        public String getRuntime() {
            return runtime;
        }

        public String getSeasonNumber() {
            return seasonNumber;
        }
    }
}
