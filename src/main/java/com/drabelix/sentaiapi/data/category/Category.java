package com.drabelix.sentaiapi.data.category;

import com.google.gson.annotations.SerializedName;

/**
 * One category: its id (the filter that lists its titles), name and image.
 */
public class Category {
    /**
     * Id is a string even where it serves as a filter; compare it as text.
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
