/*
 * Lets the search view model push string lists, media-item cards and snackbars to the screen, and
 * supplies the activity handed to the API manager.
 */
package com.drabelix.hidive.searchresult.ui.view;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;

import java.util.List;

/**
 * This class is used to update ui
 */
public interface SearchResultView {

    void setSearchItemAdapter(List<String> items);

    void setSearchCardItemAdapter(List<SmartMediaItem> items);

    void setPreviousSearchItemAdapter(List<String> items);

    void showErrorSnackbar(String message);

    void showShortSearchSnackbar();

    BaseActivity getBaseActivity();
}
