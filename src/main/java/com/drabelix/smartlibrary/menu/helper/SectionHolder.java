/*
 * Pairs a section location with the LinearLayout that shows it and the list of view holders placed
 * in it, keeping the list and the container's children added and cleared together.
 */
package com.drabelix.smartlibrary.menu.helper;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class SectionHolder {
    private SectionHolderLocation location;
    private LinearLayout container;
    private List<ViewHolderBase> elements;

    /**
     * Both setElements and setContainer must have been called first, since neither field is
     * created here; holders and views are appended in the same order.
     */
    public void addElement(ViewHolderBase viewHolder, View view) {
        elements.add(viewHolder);
        container.addView(view);
    }

    public void clear() {
        getElements().clear();
        getContainer().removeAllViews();
    }

    public LinearLayout getContainer() {
        return container;
    }

    public List<ViewHolderBase> getElements() {
        return elements;
    }

    public SectionHolderLocation getLocation() {
        return location;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setElements(List<ViewHolderBase> elements) {
        this.elements = elements;
    }

    public void setLocation(SectionHolderLocation location) {
        this.location = location;
    }
}
