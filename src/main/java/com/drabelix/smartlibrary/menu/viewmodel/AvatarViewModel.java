/*
 * Builds the display state for an account entry in the menu from an AvatarModel and serves it,
 * with colours from the shared palette, to data binding. The constructor fixes initials, name and
 * email once. The colour getters read SmartStyleManager on every call, so they follow whatever
 * palette is current. A click hands the model to the root view holder, so a view holder must
 * already be attached.
 */
package com.drabelix.smartlibrary.menu.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.avatar.InitialsBuilder;
import com.drabelix.smartlibrary.menu.model.AvatarModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class AvatarViewModel extends BaseViewModel {

    private String initials;
    private String name;
    private String email;

    public AvatarViewModel(Context context, AvatarModel model) {
        super(model);

        if (model.isLoggedIn()) {
            initials = model.getInitials();
            name = model.getName();
            email = model.getEmail();

            // If the model supplies no initials, InitialsBuilder derives them from the name.
            if (initials == null) {
                initials = InitialsBuilder.buildInitials(name);
            }
        } else {
            // When logged out, initials and name stay null and the email slot shows the localized
            // not-logged-in string.
            initials = null;
            name = null;
            email = context.getResources().getString(R.string.not_logged_in);
        }
    }

    private static ColorPalette getColourPalette() {
        return SmartStyleManager.getInstance().getColourPalette();
    }

    @Bindable
    public int getBackgroundColor() {
        return getColourPalette().getTertiary();
    }

    @Bindable
    public String getEmail() {
        return email;
    }

    @Bindable
    public int getEmailTextColor() {
        return getColourPalette().getTextSecondary();
    }

    @Bindable
    public String getInitials() {
        return initials;
    }

    @Bindable
    public int getInitialsTextColor() {
        return getColourPalette().getTextPrimary();
    }

    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public int getNameTextColor() {
        return getColourPalette().getTextSecondary();
    }

    /**
     * getRootViewHolder dereferences the attached holder, so a click before attachViewHolder
     * throws NullPointerException.
     */
    public void onClick(View eventSource) {
        getRootViewHolder().dispatchClick(getModel());
    }
}
