/*
 * Component contract with one injection target, SearchResultFragment, carrying the PerActivity
 * scope annotation.
 */
package com.drabelix.hidive.searchresult.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.searchresult.ui.view.SearchResultFragment;

@PerActivity
public interface SearchResultComponent {
    void inject(SearchResultFragment searchFragment);
}
