/*
 * Declares asset search, returning a Retrofit Call that yields a SearchResponse once it runs.
 */
package com.drabelix.kalturaapi.search;

import com.drabelix.kalturaapi.data.request.SearchRequest;
import com.drabelix.kalturaapi.data.response.SearchResponse;

import retrofit2.Call;

public interface Search {

    Call<SearchResponse> search(SearchRequest request);

}
