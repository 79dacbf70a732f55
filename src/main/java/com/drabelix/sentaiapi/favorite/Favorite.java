/*
 * Declares one Retrofit Call that sends an AddFavoriteRequest and expects the shared Response.
 */
package com.drabelix.sentaiapi.favorite;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.favorite.AddFavoriteRequest;

import retrofit2.Call;

public interface Favorite {

    Call<Response> addFavorite(AddFavoriteRequest addFavoriteRequest);

}
