/*
 * Exposes one grid media item to data binding as display strings, a play-button visibility and
 * theme colours, and sends a click on the item back to the owning detail tab view along with that
 * item's model. When the model is null, the model-backed getters fall back to empty strings or
 * View.GONE. The two colour getters ignore the model and read the shared style manager's palette
 * on every call.
 */
package com.drabelix.smartlibrary.detailtab.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.detailtab.model.GridMediaItemModel;
import com.drabelix.smartlibrary.detailtab.view.IDetailTabView;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class DetailMediaItemViewModel extends BaseObservable {

    private GridMediaItemModel model;
    private IDetailTabView view;

    public DetailMediaItemViewModel(GridMediaItemModel model, IDetailTabView view) {
        this.model = model;
        this.view = view;
    }

    @Bindable
    public String getImageUrl() {
        return model == null ? "" : model.getImageUrl();
    }

    @Bindable
    public String getTitle() {
        return model == null ? "" : model.getTitle();
    }

    @Bindable
    public String getDuration() {
        return model == null ? "" : model.getDuration();
    }

    @Bindable
    public String getDescription() {
        return model == null ? "" : model.getDescription();
    }

    @Bindable
    public int getFabColor() {
        return SmartStyleManager.getInstance().getColourPalette().getAccent();
    }

    @Bindable
    public int getBackgroundColor() {
        return SmartStyleManager.getInstance().getColourPalette().getPrimary();
    }

    @Bindable
    public int getPlayVisibility() {
        return  model == null ? View.GONE : model.getPlayButtonVisibility();
    }

    @Bindable
    public View.OnClickListener getOnItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailMediaItemViewModel.this.view.onClick(model);
            }
        };
    }
}
