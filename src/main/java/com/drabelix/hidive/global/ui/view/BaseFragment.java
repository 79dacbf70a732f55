/*
 * The common base for fragments that get their shared objects from the DaggerApplication.
 * onCreateView builds the view in a fixed order: subclass inflation, then view binding, then
 * loadExtras with the saved state, then bindData. onDestroyView undoes the binding. Unlike
 * BaseDrawerItemFragment, extras are loaded inside onCreateView, before the data is bound.
 */
package com.drabelix.hidive.global.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabelix.hidive.global.analytics.ga.GAAnalyticsManager;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.global.ui.TemplateColors;

/**
 * Base of the fragments shown inside a BaseActivity. onCreateView inflates the root view, binds
 * its views, loads the extras (after the bound strings they are read with) and binds the data.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Unbinder unbinder;

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindData(View view);

    protected abstract void loadExtras(Bundle extras);

    protected abstract void reloadContent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        // Binding comes before loadExtras, so any field or string bound here is already set when
        // the extras are read.
        unbinder = ButterKnife.bind(this, rootView);
        // Gets null on first creation, so implementations must handle a null bundle.
        loadExtras(savedInstanceState);
        bindData(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public RootComponent getComponent() {
        // Each getter casts the host activity's application. It fails if the fragment is detached
        // or the application is not a DaggerApplication.
        return ((DaggerApplication) getActivity().getApplication()).getComponent();
    }

    public SmartApi getSmartApi() {
        return ((DaggerApplication) getActivity().getApplication()).getSmartApi();
    }

    public NewSmartApi getNewSmartApi() {
        return ((DaggerApplication) getActivity().getApplication()).getNewSmartApi();
    }

    public TemplateColors getTemplateColors() {
        return ((DaggerApplication) getActivity().getApplication()).getTemplateColors();
    }

    public GAAnalyticsManager getAnalyticsManager() {
        return ((DaggerApplication) getActivity().getApplication()).getAnalyticsManager();
    }
}
