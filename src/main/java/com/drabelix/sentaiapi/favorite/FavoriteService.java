package com.drabelix.sentaiapi.favorite;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.favorite.AddFavoriteRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Favorite: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface FavoriteService {
    /**
     * Returns only the shared Response body; no favourite data comes back.
     */
    @POST("AddFavorite")
    Call<Response> addFavorite(@Body AddFavoriteRequest addFavoriteRequest);
}
