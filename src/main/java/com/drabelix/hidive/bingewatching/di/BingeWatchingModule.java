/*
 * Builds one BingeWatchingViewModel from the given BingeListView in the constructor, so every
 * provide call returns that same instance.
 */
package com.drabelix.hidive.bingewatching.di;

import com.drabelix.hidive.bingewatching.ui.view.BingeListView;
import com.drabelix.hidive.bingewatching.ui.viewmodel.BingeWatchingViewModel;

public class BingeWatchingModule {
    private BingeWatchingViewModel viewModel;

    public BingeWatchingModule(BingeListView listView) {
        this.viewModel = new BingeWatchingViewModel(listView);
    }

    BingeWatchingViewModel provideBingeWatchingViewModel() {
        return viewModel;
    }

}
