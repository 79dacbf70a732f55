package com.drabelix.sentaiapi.genre;

import com.drabelix.sentaiapi.data.genre.GenreRequest;
import com.drabelix.sentaiapi.data.genre.GenreResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Genre: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface GenreService {
    /**
     * The request object becomes the JSON body through Retrofit's converter.
     */
    @POST("GetGenres")
    Call<GenreResponse> getGenres(@Body GenreRequest genreRequest);
}
