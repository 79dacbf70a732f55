/*
 * Binds a SettingsListItemViewModel to the item_settings views: a title text, one text color and
 * two background colors taken from the model's template. Its state is a bit set, mDirtyFlags,
 * guarded by synchronized(this). setViewModel and property callbacks arriving through
 * onFieldChange set bits and ask for a rebind. executeBindings takes and clears the bits, reads
 * only the model values whose bits are set, and pushes them to the views. Bit 0x1 means the whole
 * model changed, 0x2 the template, 0x4 the title, and 0x8 a full refresh set by invalidateAll.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.settings.ui.viewmodel.SettingsListItemViewModel;

public class ItemSettingsBindingImpl extends ItemSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found by id, so all four views are located
        // through binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView3;

    public ItemSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a four-slot array with the bound
        // views, indexed as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, which setViewModel registers for the model.
        super(bindingComponent, root, 1);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each setTag(null) clears the binding tag that mapBindings used to locate the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag records this binding on root, so a later bind or lookup on that view returns
        // it.
        setRootTag(root);
        // Replaces the field's initial all-ones value with 0x8, so the first executeBindings runs
        // every branch and reads the model, whether it is null or not.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are assigned rather than OR-ed because 0x8 lies in both masks that
            // executeBindings checks, 0xb and 0xd, so this bit alone reruns every read and view
            // update.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((SettingsListItemViewModel) variable);
        }
        else  {
            // Any other id leaves the binding unchanged, and false tells the caller the variable
            // was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsListItemViewModel ViewModel) {
        // Moves the slot-0 listener from the previous model to the new one; with null, slot 0 is
        // left with no listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 lies in both masks, so a new model, including null, rewrites the title and all
            // colors; with null they are all set to null.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its viewModel property changed.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; only slot 0 exists here.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SettingsListItemViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change affects bindings, so it requests a
            // rebind.
            return true;
        }
        // 127: template
        else if (fieldId == 127) {
            synchronized(this) {
                    // 0x2 lies only in mask 0xb, so a template change re-reads the three colors
                    // and leaves the title alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 136: title
        else if (fieldId == 136) {
            synchronized(this) {
                    // 0x4 lies only in mask 0xd, so only the title text is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Unlisted field ids return false and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits in one locked step means a change that lands while
            // binding runs sets fresh bits and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTemplatePrimary = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelTemplateText87 = null;
        com.drabelix.hidive.settings.ui.viewmodel.SettingsListItemViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelTemplateText54 = null;

        // 0xf covers all four bits; when none are set, no model value is read.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.template
                        viewModelTemplate = viewModel.getTemplate();
                    }


                    // When the model or its template is null, primary, text87 and text54 stay null
                    // and are still passed to the adapters below.
                    if (viewModelTemplate != null) {
                        // read viewModel.template.primary
                        viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                        // read viewModel.template.text87
                        viewModelTemplateText87 = viewModelTemplate.getText87();
                        // read viewModel.template.text54
                        viewModelTemplateText54 = viewModelTemplate.getText54();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // mboundView1 takes its background from primary, mboundView2 its text color from
            // text87 and mboundView3 its background from text54; all three share mask 0xb because
            // they come from the same template read.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView1, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.mboundView2, viewModelTemplateText87);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView3, viewModelTemplateText54);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs when 0x1, 0x4 or 0x8 is set; for example, fieldId 136 sets 0x4, and 0x4 & 0xd
            // is nonzero.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.template
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): null
    flag mapping end*/
}
