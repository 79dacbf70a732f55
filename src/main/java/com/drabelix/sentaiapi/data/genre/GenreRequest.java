/*
 * Request body for genre lookups; Gson sends the column count under the key Columns, and the
 * constructor sets it to one until setColumns changes it.
 */
package com.drabelix.sentaiapi.data.genre;

import com.google.gson.annotations.SerializedName;

public class GenreRequest {
    @SerializedName("Columns")
    private int columns;

    public GenreRequest(){
        columns = 1;
    }

    /*
     * Setters
     */

    public void setColumns(int numCols) {
        columns = numCols;
    }
}
