package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the titles related to one title, at most size of them.
 */
public class GetMightLikeRequest {
    /**
     * Unset ints serialise as 0, so set both id and size before sending.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("Size")
    private int size;

    public void setId(int id) {
        this.id = id;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
