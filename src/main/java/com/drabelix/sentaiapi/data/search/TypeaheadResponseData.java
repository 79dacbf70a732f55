/*
 * Holds the suggestion strings found under the JSON key Values, or null when that key is absent.
 */
package com.drabelix.sentaiapi.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeaheadResponseData {
    @SerializedName("Values")
    List<String> values;

    public List<String> getValues() {
        return values;
    }
}
