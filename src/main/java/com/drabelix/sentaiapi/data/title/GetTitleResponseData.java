/*
 * Wraps the single Title under the key Title; getTitle() is null when it is absent.
 */
package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

public class GetTitleResponseData {

    @SerializedName("Title")
    private Title title;

    public Title getTitle() {
        return title;
    }
}
