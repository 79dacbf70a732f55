/*
 * Common observable base for menu view models: it holds the model, the currently bound view
 * holder, a visibility flag and an id string. Call attachViewHolder before anything that reaches
 * the root view holder. getRootViewHolder dereferences the holder without a check, so it throws
 * after detachViewHolder or before any attach.
 */
package com.drabelix.smartlibrary.menu.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.menu.helper.ViewHolderBase;
import com.drabelix.smartlibrary.menu.helper.ViewHolderRoot;
import com.drabelix.smartlibrary.menu.model.BaseModel;

public class BaseViewModel extends BaseObservable {

    private BaseModel model;
    private ViewHolderBase viewHolder;
    private boolean visible = true;
    private String internalId;

    public BaseViewModel(BaseModel model) {
        this.model = model;
    }

    public void attachViewHolder(ViewHolderBase viewHolder) {
        this.viewHolder = viewHolder;

        // notifyChange refreshes every binding, since subclass values such as level are read
        // through the newly attached holder.
        notifyChange();
    }

    public void detachViewHolder() {
        viewHolder = null;
    }

    public String getInternalId() {
        return internalId;
    }

    public BaseModel getModel() {
        return model;
    }

    public ViewHolderRoot getRootViewHolder() {
        return viewHolder.getRoot();
    }

    public ViewHolderBase getViewHolder() {
        return viewHolder;
    }

    @Bindable
    public int getVisibility() {
        // Hidden entries use GONE, so they take no layout space.
        return visible ? View.VISIBLE : View.GONE;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;

        // Only the visibility binding depends on this flag, so only it is refreshed.
        notifyPropertyChanged(BR.visibility);
    }
}
