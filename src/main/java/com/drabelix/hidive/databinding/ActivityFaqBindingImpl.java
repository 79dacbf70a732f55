/*
 * Applies a TemplateColors theme to the FAQ screen. The toolbar gets the template's primary color
 * as its background and its text color for the title, and the root layout is passed the whole
 * template through viewDarkColor. setTemplate stores the template, sets a dirty bit and requests a
 * rebind. executeBindings later reads and clears the dirty bits under the object's lock and pushes
 * the colors to the views. The constructor ends with invalidateAll so that the first binding pass
 * always runs.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.R;

/**
 * Binds the variables of activity_faq to its views; a change of a variable or of one of its
 * properties rebinds the views.
 */
public class ActivityFaqBindingImpl extends ActivityFaqBinding {

    /**
     * No layouts are included, so no nested bindings are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout, so the id'd views take slots 1 to 3. The constructor
        // casts those slots in this same order: bar layout, toolbar, recycler view.
        sViewsWithIds.put(R.id.bar_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFaqBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityFaqBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapping. It is replaced by the root tag set on
        // the next line.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the reset bit. It falls inside the 0x3 mask in executeBindings, so a full
            // invalidation reapplies the colors.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the template variable (id 127) is accepted. Any other id returns false so the
        // caller knows it was ignored.
        boolean variableSet = true;
        // 127: template
        if (127 == variableId) {
            setTemplate((com.drabelix.hidive.global.ui.TemplateColors) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTemplate(@Nullable com.drabelix.hidive.global.ui.TemplateColors Template) {
        this.mTemplate = Template;
        synchronized(this) {
            // Bit 0x1 marks a template change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(127);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, so no property change ever marks this binding dirty. Only
        // setTemplate and invalidateAll schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setTemplate that arrives
            // during the pass sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.hidive.global.ui.TemplateColors template = mTemplate;
        // Example: after setTemplate the flags are 0x1, and 0x1 & 0x3 is nonzero, so the colors
        // are applied.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null template none of the three adapters is called, so the views keep
            // whatever colors they already have.
            if (template != null) {
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.toolbar, template.getPrimary());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.toolbarTitleColor(this.toolbar, template.getText());
                com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.viewDarkColor(this.mboundView0, template);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
