/*
 * Wraps a search string in a typeahead request body with only its query set.
 */
package com.drabelix.hidive.searchresult.ui.mapper;

import com.drabelix.sentaiapi.data.search.TypeaheadRequest;

public class SearchModelMapper {
    public static TypeaheadRequest fromParams(String query){
        TypeaheadRequest requestBody = new TypeaheadRequest();
        requestBody.setQuery(query);
        return requestBody;
    }
}
