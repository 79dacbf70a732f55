package com.drabelix.sentaiapi.category;

import com.drabelix.sentaiapi.data.category.CategoryRequest;
import com.drabelix.sentaiapi.data.category.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Category: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface CategoryService {
    /**
     * The path has no leading slash, so Retrofit resolves it relative to the path of the base URL.
     */
    @POST("GetCategories")
    Call<CategoryResponse> getCategories(@Body CategoryRequest categoryRequest);
}
