/*
 * Declares one method that sends a GenreRequest and returns a Retrofit Call for GenreResponse.
 */
package com.drabelix.sentaiapi.genre;

import com.drabelix.sentaiapi.data.genre.GenreRequest;
import com.drabelix.sentaiapi.data.genre.GenreResponse;

import retrofit2.Call;

public interface Genre {

    Call<GenreResponse> getGenres(GenreRequest genreRequest);
}
