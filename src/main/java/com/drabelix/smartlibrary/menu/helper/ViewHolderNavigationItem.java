/*
 * Holds one navigation menu item as a node in a tree: each item links to its parent and registers
 * itself in the parent's children when built. Expanding or collapsing walks that tree to set
 * visibility on the view models. Items either expand inline or open their children as a side
 * sublevel through the root. Selection and expansion are saved to and restored from
 * NavigationView.SavedState by the view model's internal id.
 */
package com.drabelix.smartlibrary.menu.helper;

import com.drabelix.smartlibrary.menu.model.BaseModel;
import com.drabelix.smartlibrary.menu.view.NavigationView;
import com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderNavigationItem extends ViewHolderBase {
    private final ViewHolderNavigationItem parent;
    private final NavigationItemViewModel viewModel;
    private List<ViewHolderNavigationItem> children;

    public ViewHolderNavigationItem(ViewHolderRoot root, ViewHolderNavigationItem parent, NavigationItemViewModel navigationItemViewModel) {
        super(root);
        this.parent = parent;
        viewModel = navigationItemViewModel;
        children = new ArrayList<>();
        // Because registration happens here, a parent must be built before its children, and
        // construction order becomes child order.
        if (parent != null) parent.children.add(this);
    }

    private void hide() {
        viewModel.setVisible(false);
        viewModel.setParentExpanded(false);
        for (ViewHolderNavigationItem child : children) {
            child.hide();
        }
    }

    /**
     * Children are shown only if this item is itself expanded, so a collapsed subtree stays hidden
     * when an ancestor is re-expanded; hide, by contrast, always reaches every descendant.
     */
    private void show() {
        viewModel.setVisible(true);
        viewModel.setParentExpanded(true);
        if (viewModel.isExpanded()) {
            for (ViewHolderNavigationItem child : children) {
                child.show();
            }
        }
    }

    public void collapse() {
        viewModel.setExpanded(false);
        for (ViewHolderNavigationItem child : children) {
            child.hide();
        }
    }

    public void expand() {
        viewModel.setExpanded(true);
        for (ViewHolderNavigationItem child : children) {
            child.show();
        }
    }

    @Override
    public BaseModel findSelectedItem() {
        return viewModel.isSelected() ? viewModel.getModel() : null;
    }

    /**
     * Builds a colon-joined path from the top ancestor down, using the model id or, when that is
     * null, the primary text. For example, a parent with id "a" and a child without an id showing
     * "Movies" gives "a:Movies".
     */
    public String generateInternalId() {
        String internalId = viewModel.getModel().getId();
        if (internalId == null) internalId = viewModel.getTextPrimary();
        if (parent != null) internalId = parent.generateInternalId() + ":" + internalId;
        return internalId;
    }

    public List<ViewHolderNavigationItem> getChildren() {
        return children;
    }

    public int getLevel() {
        // Needs setSection to have been called. The level is the section's level plus one per
        // ancestor, so an item with a parent and grandparent in MIDDLE1 is at 1 + 2 = 3.
        int level = getSection().getLocation().getLevel();

        for (ViewHolderNavigationItem itemBase = parent; itemBase != null; itemBase = itemBase.parent) {
            level++;
        }
        return level;
    }

    public List<BaseModel> getModelsForBreadcrumb() {
        List<BaseModel> breadcrumb = new ArrayList<>();

        breadcrumb.add(viewModel.getModel());

        return breadcrumb;
    }

    public ViewHolderNavigationItem getParent() {
        return parent;
    }

    public NavigationItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void markAsSelected(BaseModel selectedItem) {
        // A null selection clears this item; otherwise it is selected only when its model equals
        // the given one.
        viewModel.setSelected(selectedItem != null && selectedItem.equals(viewModel.getModel()));
    }

    @Override
    public void notifySublevelClosed() {
        super.notifySublevelClosed();
        viewModel.setExpanded(false);
    }

    @Override
    public void onRestoreInstanceState(NavigationView.SavedState ss) {
        super.onRestoreInstanceState(ss);

        if (ss.selectedId != null && ss.selectedId.equals(viewModel.getInternalId())) {
            viewModel.setSelected(true);
        }

        if (viewModel.isExpandable() && ss.expandedIds.contains(viewModel.getInternalId())) {
            // Side-expanding items reopen their sublevel through the root instead of expanding
            // inline.
            if (viewModel.getExpandsToSide()) {
                openSideMenu();
            } else {
                expand();
            }
        }
    }

    @Override
    public void onSaveInstanceState(NavigationView.SavedState ss) {
        super.onSaveInstanceState(ss);

        if (viewModel.isSelected()) {
            ss.selectedId = viewModel.getInternalId();
        }

        if (viewModel.isExpandable() && viewModel.isExpanded()) {
            ss.expandedIds.add(viewModel.getInternalId());
        }
    }

    public void openSideMenu() {
        // Opens the sublevel one level below this item, with a breadcrumb holding only this item's
        // model; the item is then marked expanded, which notifySublevelClosed undoes.
        getRoot().openSublevel(getLevel() + 1,
                viewModel.getChildrenToOpen(),
                getModelsForBreadcrumb());
        viewModel.setExpanded(true);
    }
}
