/*
 * Dagger component that injects SearchResultFragment. Its Builder demands both a
 * SearchResultModule and a RootComponent before it will construct one. Construction wraps the
 * module in a factory and feeds that factory to the fragment's members injector. Each inject call
 * then pulls the module's view model through the factory into the fragment.
 */
package com.drabelix.hidive.searchresult.di;

import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.searchresult.ui.view.SearchResultFragment;
import com.drabelix.hidive.searchresult.ui.view.SearchResultFragment_MembersInjector;
import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultViewModel;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchResultComponent implements SearchResultComponent {
    private Provider<SearchResultViewModel> provideSearchViewModelProvider;

    private MembersInjector<SearchResultFragment> searchResultFragmentMembersInjector;

    /**
     * Private so instances come only from Builder.build, after both dependencies have been
     * checked.
     */
    private DaggerSearchResultComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The factory must exist before the members injector because the injector takes it as its
     * provider; the view model itself is not fetched until inject runs.
     */
    private void initialize(final Builder builder) {

        this.provideSearchViewModelProvider =
                SearchResultModule_ProvideSearchViewModelFactory.create(builder.searchResultModule);

        this.searchResultFragmentMembersInjector =
                SearchResultFragment_MembersInjector.create(provideSearchViewModelProvider);
    }

    @Override
    public void inject(SearchResultFragment searchFragment) {
        // Each call asks the factory again, but the module hands back its single stored view
        // model, so every fragment injected by one component shares that instance.
        searchResultFragmentMembersInjector.injectMembers(searchFragment);
    }

    public static final class Builder {
        private SearchResultModule searchResultModule;
        private RootComponent rootComponent;

        private Builder() {
        }

        /**
         * Both setters must run before build. A missing one throws IllegalStateException naming
         * its type; for example, setting only searchResultModule fails on RootComponent.
         */
        public SearchResultComponent build() {
            if (searchResultModule == null) {
                throw new IllegalStateException(
                        SearchResultModule.class.getCanonicalName() + " must be set");
            }
            if (rootComponent == null) {
                throw new IllegalStateException(
                        RootComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSearchResultComponent(this);
        }

        public Builder rootComponent(RootComponent rootComponent) {
            // Null is rejected here, so the checks in build only catch a setter that was never
            // called.
            Preconditions.checkNotNull(rootComponent);
            this.rootComponent = rootComponent;
            return this;
        }

        public Builder searchResultModule(SearchResultModule searchResultModule) {
            Preconditions.checkNotNull(searchResultModule);
            this.searchResultModule = searchResultModule;
            return this;
        }
    }
}
