/*
 * Declares three Retrofit calls. Typeahead and search both take a TypeaheadRequest but expect
 * different response types, while getSearches takes no argument.
 */
package com.drabelix.sentaiapi.search;

import com.drabelix.sentaiapi.data.search.GetSearchesResponse;
import com.drabelix.sentaiapi.data.search.SearchResponse;
import com.drabelix.sentaiapi.data.search.TypeaheadRequest;
import com.drabelix.sentaiapi.data.search.TypeaheadResponse;

import retrofit2.Call;

public interface Search {

    Call<TypeaheadResponse> typeahead(TypeaheadRequest typeaheadRequest);

    Call<SearchResponse> search(TypeaheadRequest typeaheadRequest);

    Call<GetSearchesResponse> getSearches();
}
