/*
 * Holds one search result row's title and colour template, both fixed at construction and exposed
 * as bindable properties for a data-bound layout; since nothing changes them, no change
 * notifications are sent.
 */
package com.drabelix.hidive.searchresult.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.ui.TemplateColors;

/**
 * This class is the view model for the search result list item.
 */
public class SearchResultItemViewModel extends BaseObservable {

  private String title;
  private TemplateColors templateColors;

  public SearchResultItemViewModel(String title, TemplateColors templateColors) {
    this.title = title;
    this.templateColors = templateColors;
  }

  @Bindable
  public TemplateColors getTemplate() {
    return templateColors;
  }

  @Bindable
  public String getTitle() {
    return title;
  }
}
