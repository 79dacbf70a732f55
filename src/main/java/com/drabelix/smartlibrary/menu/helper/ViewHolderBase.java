/*
 * Base for menu view holders, linking each one to the shared ViewHolderRoot and to the
 * SectionHolder it sits in. Its selection, expansion and state-saving hooks do nothing here and
 * are overridden by subclasses that need them.
 */
package com.drabelix.smartlibrary.menu.helper;

import com.drabelix.smartlibrary.menu.model.BaseModel;
import com.drabelix.smartlibrary.menu.view.NavigationView;

public class ViewHolderBase {
    private ViewHolderRoot root;
    private SectionHolder section;

    public ViewHolderBase(ViewHolderRoot root) {
        this.root = root;
    }

    public BaseModel findSelectedItem() {
        // By default a holder reports no selected item.
        return null;
    }

    public ViewHolderRoot getRoot() {
        return root;
    }

    public SectionHolder getSection() {
        return section;
    }

    public void markAsSelected(BaseModel selectedItem) {
    }

    public void notifySublevelClosed() {
    }

    public void onRestoreInstanceState(NavigationView.SavedState ss) {
    }

    public void onSaveInstanceState(NavigationView.SavedState ss) {
    }

    public void setSection(SectionHolder section) {
        this.section = section;
    }
}
