package com.drabelix.sentaiapi.search;

import com.drabelix.sentaiapi.data.search.GetSearchesResponse;
import com.drabelix.sentaiapi.data.search.SearchResponse;
import com.drabelix.sentaiapi.data.search.TypeaheadRequest;
import com.drabelix.sentaiapi.data.search.TypeaheadResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Search: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface SearchService {
    @POST("Typeahead")
    Call<TypeaheadResponse> typeahead(@Body TypeaheadRequest typeaheadRequest);

    /**
     * Search reuses TypeaheadRequest as its body, so both calls take the same fields.
     */
    @POST("Search")
    Call<SearchResponse> search(@Body TypeaheadRequest typeaheadRequest);

    /**
     * With no body parameter, the headers interceptor signs an empty string for this call.
     */
    @POST("GetSearches")
    Call<GetSearchesResponse> getSearches();
}
