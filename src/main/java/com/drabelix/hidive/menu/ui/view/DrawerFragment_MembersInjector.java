/*
 * Lets Dagger fill DrawerFragment's viewModel field. injectMembers takes a DrawerViewModel from
 * the provider held since construction and writes it into the fragment, and it throws
 * NullPointerException for a null fragment. The static injectViewModel makes the same assignment
 * without that check, and create is a factory equivalent to the constructor.
 */
package com.drabelix.hidive.menu.ui.view;

import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawerFragment_MembersInjector implements MembersInjector<DrawerFragment> {
    private final Provider<DrawerViewModel> viewModelProvider;

    public DrawerFragment_MembersInjector(Provider<DrawerViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<DrawerFragment> create(Provider<DrawerViewModel> viewModelProvider) {
        return new DrawerFragment_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(DrawerFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is read on every call, so whether fragments share one view model
            // depends on that provider's scope.
            instance.viewModel = this.viewModelProvider.get();
        }
    }

    public static void injectViewModel(DrawerFragment instance, Provider<DrawerViewModel> viewModelProvider) {
        instance.viewModel = viewModelProvider.get();
    }
}
