package com.drabelix.hidive.detail.ui.view;

/**
 * View for the options in the Detail screen
 *
 */
public interface DetailOptionsView {
    void addToWatchList();
    void addToLocalWatchlist();
    void closeFragment();
    /**
     * Passing null as the first argument makes the implementation above throw.
     */
    void showWatchlistResponse(Boolean response, String message);
}
