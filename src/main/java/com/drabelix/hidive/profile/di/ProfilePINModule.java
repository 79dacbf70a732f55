/*
 * Holds one ProfilePINViewModel, built eagerly in the constructor from the view, the API client
 * and the template colors. Every provide call returns that same instance rather than a new one.
 */
package com.drabelix.hidive.profile.di;

import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.profile.ui.view.ProfilePINView;
import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;

/**
 * Dagger module for Profile PIN
 */
public class ProfilePINModule {

    private ProfilePINViewModel viewModel;

    public ProfilePINModule(ProfilePINView view, NewSmartApi api, TemplateColors templateColors) {
        viewModel = new ProfilePINViewModel(view, api, templateColors);
    }

    ProfilePINViewModel provideProfilePINViewModel() {
        return viewModel;
    }
}
