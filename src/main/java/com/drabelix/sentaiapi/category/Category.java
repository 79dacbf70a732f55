/*
 * Declares one Retrofit call that sends a CategoryRequest and yields a CategoryResponse.
 */
package com.drabelix.sentaiapi.category;

import com.drabelix.sentaiapi.data.category.CategoryRequest;
import com.drabelix.sentaiapi.data.category.CategoryResponse;

import retrofit2.Call;

public interface Category
{
	Call<CategoryResponse> getCategories(CategoryRequest categoryRequest);
}
