/*
 * Forwards sublevel, click and expand-style requests from the view holders to the NavigationView
 * it wraps. As the top of the holder graph it passes null as its own root, so getRoot returns null
 * on it.
 */
package com.drabelix.smartlibrary.menu.helper;

import com.drabelix.smartlibrary.menu.model.BaseModel;
import com.drabelix.smartlibrary.menu.view.NavigationView;

import java.util.List;

public class ViewHolderRoot extends ViewHolderBase {
    private NavigationView navigationView;

    public ViewHolderRoot(NavigationView navigationView) {
        super(null);
        this.navigationView = navigationView;
    }

    public void closeSublevel(int level) {
        navigationView.closeSublevel(level);
    }

    public void dispatchClick(BaseModel model) {
        // The selected item is set before the click is dispatched.
        navigationView.setSelectedMenuItem(model);
        navigationView.dispatchOnClick(model);
    }

    public int getExpandStyle() {
        return navigationView.getMenuExpandStyle();
    }

    public void openSublevel(int level, List<BaseModel> children, List<BaseModel> breadcrumb) {
        navigationView.openSublevel(level, children, breadcrumb);
    }
}
