/*
 * Holds genres as nested lists read from the JSON key Genres; the field is null when the key is
 * absent.
 */
package com.drabelix.sentaiapi.data.genre;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenreResponseData {
    @SerializedName("Genres")
    List<List<Genre>> genres;

    public List<List<Genre>> getGenres() {
        return genres;
    }
}
