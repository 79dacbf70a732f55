/*
 * Gson mapping of a user type: an int id, a description, and a boolean read from IdDefault, with
 * no accessors.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class UserType {

    @SerializedName("ID")
    private int id;
    @SerializedName("Description")
    private String description;
    @SerializedName("IdDefault")
    private boolean suspendDate;
}
