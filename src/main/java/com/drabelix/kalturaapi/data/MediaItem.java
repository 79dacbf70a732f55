/*
 * Gson mapping of one media asset returned by the channel calls, alone from mediaInfo or in lists
 * from the others. Identifiers, dates and duration arrive as strings and are not parsed, while
 * rating and total items are ints. Tags, metas and external ids share the KeyValueObj list shape,
 * and pictures and files hold PictureItem and FileItem entries.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaItem {

    @SerializedName("MediaID")
    private String mediaId;

    @SerializedName("MediaTypeID")
    private String mediaTypeId;

    @SerializedName("MediaTypeName")
    private String mediaTypeName;

    @SerializedName("Rating")
    private int rating;

    @SerializedName("MediaName")
    private String mediaName;

    @SerializedName("Description")
    private String description;

    @SerializedName("LastWatchDate")
    private String lastWatchDate;

    @SerializedName("CatalogStartDate")
    private String catalogStartDate;

    @SerializedName("CreationDate")
    private String creationDate;

    @SerializedName("StartDate")
    private String startDate;

    /**
     * TotalItems is read per item; a missing key leaves 0.
     */
    @SerializedName("TotalItems")
    private int totalItems;

    @SerializedName("Duration")
    private String duration;

    @SerializedName("Tags")
    private List<KeyValueObj> tags;

    @SerializedName("Metas")
    private List<KeyValueObj> metas;

    @SerializedName("Pictures")
    private List<PictureItem> pictures;

    @SerializedName("ExternalIDs")
    private List<KeyValueObj> externalIds;

    @SerializedName("Files")
    private List<FileItem> files;

    /**
     * Empty constructor that Gson uses before filling fields by reflection.
     */
    public MediaItem() {
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * List getters return the parsed list itself, or null when the key is absent, so callers
     * should check before iterating.
     */
    public List<KeyValueObj> getExternalIds() {
        return externalIds;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaTypeId() {
        return mediaTypeId;
    }

    public List<KeyValueObj> getMetas() {
        return metas;
    }

    public List<PictureItem> getPictures() {
        return pictures;
    }

    public int getRating() {
        return rating;
    }

    public List<KeyValueObj> getTags() {
        return tags;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
