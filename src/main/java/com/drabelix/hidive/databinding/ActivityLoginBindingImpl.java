/*
 * Keeps the login screen in step with a LoginViewModel. Setting the model, or a change to one of
 * its observed properties, sets bits in mDirtyFlags and requests a rebind. executeBindings then
 * reads the model's values and updates only the view groups whose bits are set: the template
 * colors and listeners, the left button's text, and the logo image. Bit 0x1 means the whole model
 * changed, 0x2 the left button text, 0x4 the logo, and 0x8 a full reset. Bits 0x1 and 0x8 fall
 * inside every group mask, so either one refreshes all the views.
 */
package com.drabelix.hidive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.global.ui.widget.CustomEditText;
import com.drabelix.hidive.login.ui.viewmodel.LoginViewModel;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root LinearLayout at index 0 and the five tagged child views at 1 to 5.
        // These are found through their binding tags, since there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, which is the view model. The casts put logo at 1, username
        // at 2, password at 3, login button at 4 and left button at 5.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (ImageView) bindings[1]
            , (CustomEditText) bindings[3]
            , (CustomEditText) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Clears the mapping tags from all six views once they have been collected.
        this.loginButton.setTag(null);
        this.loginLeftButton.setTag(null);
        this.loginLogo.setTag(null);
        this.loginPassword.setTag(null);
        this.loginUsername.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the reset bit 0x8 is set. Because 0x9, 0xb and 0xd each contain it, a full
            // invalidation still runs all three update groups.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 140 (viewModel) is accepted. The cast throws if the object is not a
        // LoginViewModel.
        boolean variableSet = true;
        // 140: viewModel
        if (140 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Moves observation in slot 0 from the previous model to this one, so the new model's
        // property changes reach onFieldChange. Passing null simply stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 marks a whole-model change, which every group mask includes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot is reported as
                // unhandled.
                return onChangeViewModel((LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 65: leftButtonText
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 69: logo
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids return false. They change no flag and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, so a missing model or template reaches the adapters and
        // listeners as null.
        java.lang.String viewModelLeftButtonText = null;
        java.lang.String viewModelLogo = null;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;
        java.lang.String viewModelTemplateAccent = null;
        android.text.TextWatcher viewModelUsernameWatcher = null;
        android.text.TextWatcher viewModelPasswordWatcher = null;
        android.view.View.OnClickListener viewModelOnClickLoginButton = null;
        android.view.View.OnClickListener viewModelOnClickSkipButton = null;
        // The field is read once so that the whole pass works on a single model.
        com.drabelix.hidive.login.ui.viewmodel.LoginViewModel viewModel = mViewModel;

        // 0xf is the union of all four bits. A pass with no bits set computes nothing.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0x9 = reset or whole-model change
            if ((dirtyFlags & 0x9L) != 0) {
                    // Template, watchers and click listeners are read only on a whole-model change
                    // or a reset, because no per-property bit exists for them.
                    if (viewModel != null) {
                        viewModelTemplate = viewModel.getTemplate();
                        viewModelUsernameWatcher = viewModel.getUsernameWatcher();
                        viewModelPasswordWatcher = viewModel.getPasswordWatcher();
                        viewModelOnClickLoginButton = viewModel.onClickLoginButton();
                        viewModelOnClickSkipButton = viewModel.onClickSkipButton();
                    }
                    if (viewModelTemplate != null) {
                        // The accent is taken only when a template exists. Otherwise both buttons
                        // receive a null color.
                        viewModelTemplateAccent = viewModelTemplate.getAccent();
                    }
            }
            // 0xb = reset, leftButtonText or whole-model change
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        viewModelLeftButtonText = viewModel.getLeftButtonText();
                    }
            }
            // 0xd = reset, logo or whole-model change
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        viewModelLogo = viewModel.getLogo();
                    }
            }
        }
        // Example: a logo change sets 0x4 alone. 0x4 & 0x9 is 0 and 0x4 & 0xb is 0, so these two
        // groups are skipped, while 0x4 & 0xd is nonzero, so only the image reloads.
        if ((dirtyFlags & 0x9L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.editTemplate(this.loginUsername, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.editTemplate(this.loginPassword, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.loginButton, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.buttonTemplateColor(this.loginLeftButton, viewModelTemplateAccent);
            // A watcher is attached only when the model supplies one, so a null watcher is
            // skipped.
            if (viewModelUsernameWatcher != null) {
                this.loginUsername.addTextChangedListener(viewModelUsernameWatcher);
            }
            if (viewModelPasswordWatcher != null) {
                this.loginPassword.addTextChangedListener(viewModelPasswordWatcher);
            }
            // Passes the model itself as the password field's editor-action listener, which
            // requires LoginViewModel to implement TextView.OnEditorActionListener. A null model
            // passes null here.
            this.loginPassword.setOnEditorActionListener(viewModel);
            // A null model leaves both buttons with null click listeners.
            this.loginButton.setOnClickListener(viewModelOnClickLoginButton);
            this.loginLeftButton.setOnClickListener(viewModelOnClickSkipButton);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Runs on a change of leftButtonText, a whole-model change or a reset.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginLeftButton, viewModelLeftButtonText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs on a change of logo, a whole-model change or a reset. A null model passes a
            // null logo.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.loadImageNoPlaceholder(this.loginLogo, viewModelLogo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.leftButtonText
        flag 2 (0x4L): viewModel.logo
        flag 3 (0x8L): null
    flag mapping end*/
}
