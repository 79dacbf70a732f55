/*
 * Keeps a history of search terms in the search database and returns them as SearchResultModel
 * objects that carry only the name.
 */
package com.drabelix.hidive.global.util.persistence;

import com.drabelix.hidive.global.util.persistence.database.SearchDatabase;
import com.drabelix.hidive.global.util.persistence.database.SearchRoom;
import com.drabelix.hidive.searchresult.ui.manager.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

public class SearchPersistence {

    private SearchRoom searchRoom;

    public SearchPersistence () {
        searchRoom = new SearchRoom(SearchDatabase.getInstance());
    }

    private boolean searchResultExist (String name) {
        return searchRoom.find(name) != null;
    }

    public void deleteSearchResults () {
        searchRoom.clear();
    }

    /**
     * Output keeps the order returned by the store's all(); every other model field stays at its
     * default.
     */
    public List<SearchResultModel> getSearchResults () {
        List<SearchResultModel> searchResultModelList = new ArrayList<>();
        List<SearchRoom.SearchRoomItem> items = searchRoom.all();

        for (SearchRoom.SearchRoomItem item : items) {
            SearchResultModel searchResultModel = new SearchResultModel();
            searchResultModel.setName(item.getName());
            searchResultModelList.add(searchResultModel);
        }

        return searchResultModelList;
    }

    /**
     * Stamps the term with the current wall-clock time in milliseconds as its last-updated value
     * before inserting it.
     */
    public void saveSearchResult (String name) {
        SearchRoom.SearchRoomItem item = new SearchRoom.SearchRoomItem(name);
        item.setLastUpdated(System.currentTimeMillis());
        searchRoom.insert(item);
    }

}
