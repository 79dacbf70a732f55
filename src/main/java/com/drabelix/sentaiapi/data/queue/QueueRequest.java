/*
 * Request body carrying one title id, which Gson sends as TitleId; it stays zero until setTitleId
 * is called.
 */
package com.drabelix.sentaiapi.data.queue;

import com.google.gson.annotations.SerializedName;

public class QueueRequest {
    @SerializedName("TitleId")
    private int titleId;

    /*
    * Setters
    */

    public void setTitleId(int id) {
        titleId = id;
    }
}
