package com.drabelix.sentaiapi.data.genre;

import com.google.gson.annotations.SerializedName;

/**
 * One genre: its id (the filter that lists its titles), name and image.
 */
public class Genre {
    /**
     * Gson matches the capitalised Id, Name and ImageUrl keys; a field stays null when its key is
     * absent.
     */
    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("ImageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
