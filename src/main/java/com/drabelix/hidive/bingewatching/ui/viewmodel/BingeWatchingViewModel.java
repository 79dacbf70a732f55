/*
 * Holds the header text for the next-up section of the binge list and tells data binding when it
 * changes. The constructor stores the list view it is given.
 */
package com.drabelix.hidive.bingewatching.ui.viewmodel;

import com.drabelix.hidive.BR;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.bingewatching.ui.view.BingeListView;

public class BingeWatchingViewModel extends BaseObservable {
    private BingeListView view;
    private String nextHeaderText;

    public BingeWatchingViewModel(BingeListView view) {
        this.view = view;
    }

    @Bindable
    public String getNextHeaderText() {
        return nextHeaderText;
    }

    public void setNextHeaderText(String nextHeaderText) {
        this.nextHeaderText = nextHeaderText;
        // Firing the generated BR id makes views bound to getNextHeaderText reread it; assigning
        // the field without this call leaves them showing the old text.
        notifyPropertyChanged(BR.nextHeaderText);
    }
}
