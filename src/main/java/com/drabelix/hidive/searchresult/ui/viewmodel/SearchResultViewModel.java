/*
 * Drives the search screen. Search requests go to the shared SearchResultApiManager singleton,
 * which reports back through the listener methods here, and each outcome updates bindable
 * visibility flags and hands data to the SearchResultView. The constructor runs before any search
 * because it registers this object as the manager's listener, along with the view's activity.
 * Progress is shown when a request starts and hidden when names, items or an error arrive.
 */
package com.drabelix.hidive.searchresult.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.searchresult.ui.manager.SearchResultApiManager;
import com.drabelix.hidive.searchresult.ui.view.SearchResultView;

import java.util.List;

/**
 * This class is used to make calls to the Smart API via  SearchResultApiManager and hold/notify data changes.
 */
public class SearchResultViewModel extends BaseObservable
    implements SearchResultApiManager.SearchApiManagerListener {

  private SearchResultView searchView;
  private NewSmartApi smartApi;
  /**
   * Visibility fields hold View constants (VISIBLE or GONE here) for binding, and all start as
   * GONE.
   */
  private int progressVisibility;
  private int headerVisibility;
  private int noResultsVisibility;
  private String headerText;
  private TemplateColors templateColors;
  /**
   * Queries shorter than this are refused only by searchSpecific; search sends a query of any
   * length.
   */
  private static final int MINIMUM_CHARS_TO_SEARCH = 3;

  public SearchResultViewModel(SearchResultView searchView, NewSmartApi smartApi, TemplateColors templateColors) {
    progressVisibility = View.GONE;
    headerVisibility = View.GONE;
    noResultsVisibility = View.GONE;
    this.searchView = searchView;
    this.smartApi = smartApi;
    this.templateColors = templateColors;
    // Registering here is what routes later search results back to this view model.
    SearchResultApiManager.getInstance().initManager(smartApi, this, this.searchView.getBaseActivity());
  }

  private void setProgressVisibility(int progressVisibility) {
    this.progressVisibility = progressVisibility;
    // generated binding id of progressVisibility
    notifyPropertyChanged(BR.progressVisibility);
  }

  @Bindable
  public TemplateColors getTemplate() {
    return templateColors;
  }

  @Override
  public void errorSearching(String error) {
    // An error hides the spinner and shows the empty-results state before the message appears.
    setProgressVisibility(View.GONE);
    setNoResultsVisibility(View.VISIBLE);
    searchView.showErrorSnackbar(error);
  }

  @Bindable
  public int getHeaderVisibility() {
    return headerVisibility;
  }

  @Bindable
  public int getProgressVisibility() {
    return progressVisibility;
  }

  @Bindable
  public String getHeaderText() {
    return headerText;
  }

  @Bindable
  public int getNoResultsVisibility() {
    return noResultsVisibility;
  }

  public void search(String region, String query, int limit, int[] types) {
    // The spinner is shown before the request so that a reply delivered during the call can still
    // hide it afterwards.
    setProgressVisibility(View.VISIBLE);
    SearchResultApiManager.getInstance().search(region, query, limit, types);
  }

  public void searchSpecific(String region, String query, int limit, int[] types) {
    // For example, "ab" has length 2, which is below 3, so only the short-search snackbar appears;
    // no request is made and the spinner is not shown.
    if (query.length() < MINIMUM_CHARS_TO_SEARCH) {
      searchView.showShortSearchSnackbar();
      return;
    }
    setProgressVisibility(View.VISIBLE);
    SearchResultApiManager.getInstance().searchSpecific(region, query, limit, types);
  }

  public void setHeaderText(String headerText) {
    this.headerText = headerText;
    // generated binding id of headerText
    notifyPropertyChanged(BR.headerText);
  }

  public void setHeaderVisibility(int headerVisibility) {
    this.headerVisibility = headerVisibility;
    // generated binding id of headerVisibility
    notifyPropertyChanged(BR.headerVisibility);
  }

  public void setNoResultsVisibility(int noResultsVisibility) {
    this.noResultsVisibility = noResultsVisibility;
    // generated binding id of noResultsVisibility
    notifyPropertyChanged(BR.noResultsVisibility);
  }

  @Override
  public void setSearchItemNames(List<String> names) {
    searchView.setSearchItemAdapter(names);
    setProgressVisibility(View.GONE);
  }

  @Override
  public void setSearchItems(List<SmartMediaItem> items) {
    searchView.setSearchCardItemAdapter(items);
    setProgressVisibility(View.GONE);
  }
}
