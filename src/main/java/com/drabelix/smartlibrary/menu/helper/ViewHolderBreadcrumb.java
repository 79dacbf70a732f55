/*
 * Holder for a breadcrumb entry that stores its menu level explicitly; the level is 0 until
 * setLevel is called.
 */
package com.drabelix.smartlibrary.menu.helper;

public class ViewHolderBreadcrumb extends ViewHolderBase {
    private int level;

    public ViewHolderBreadcrumb(ViewHolderRoot root) {
        super(root);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
