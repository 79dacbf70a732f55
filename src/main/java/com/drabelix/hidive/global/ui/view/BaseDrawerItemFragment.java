/*
 * The common base for every section that MainActivity places in its content area for a drawer menu
 * item. createArguments packs the menu item into a Bundle, and onCreate reads it back into the
 * menu field. onCreateView fetches the SmartApi, inflates the subclass view, binds its views and
 * hands it to bindData. onViewCreated then passes the saved state to loadExtras, and onDestroyView
 * releases the bindings. The getters reach the shared objects through the DaggerApplication.
 */
package com.drabelix.hidive.global.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.di.RootComponent;
import com.drabelix.hidive.global.ui.TemplateColors;

/**
 * Base of the sections MainActivity shows for a drawer menu item, which it hands in as the
 * argument R.string.extra_menu. The saved state is loaded once the view is built.
 */
public abstract class BaseDrawerItemFragment extends Fragment {

    /**
     * Stays null when the fragment was created without arguments, so subclasses must not assume a
     * menu item.
     */
    protected MenuSmartItem menu;
    protected View rootView;
    protected SmartApi smartApi;
    private Unbinder unbinder;

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindData(View view);

    protected abstract void loadExtras(Bundle extras);

    protected abstract void reloadContent();

    protected abstract boolean shouldShowSearch();

    /**
     * @return true when the section handled the back press itself
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * The bundle key is the string resource R.string.extra_menu, the same key onCreate reads, so
     * both sides must go on using that resource.
     */
    public static Bundle createArguments(android.content.Context context, MenuSmartItem menu) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(context.getString(R.string.extra_menu), menu);
        return arguments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu item is unpacked from the arguments on each creation, including re-creation, so
        // the item must stay Serializable.
        if (getArguments() != null) {
            menu = (MenuSmartItem) getArguments().getSerializable(getString(R.string.extra_menu));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // smartApi is set before getRootView and bindData run, so subclasses can use it in both of
        // them.
        smartApi = getSmartApi();
        rootView = getRootView(inflater, container);
        // Binding has to follow inflation because the annotated fields are looked up in rootView,
        // and bindData relies on them being set.
        unbinder = ButterKnife.bind(this, rootView);
        bindData(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null on first creation, so loadExtras implementations must accept
        // null.
        loadExtras(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a second onDestroyView from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public MenuSmartItem getMenu() {
        return menu;
    }

    public RootComponent getComponent() {
        // getActivity() is null once the fragment is detached, and the cast needs the application
        // class to be a DaggerApplication.
        return ((DaggerApplication) getActivity().getApplication()).getComponent();
    }

    public TemplateColors getTemplateColors() {
        return ((DaggerApplication) getActivity().getApplication()).getTemplateColors();
    }

    public SmartApi getSmartApi() {
        return ((DaggerApplication) getActivity().getApplication()).getSmartApi();
    }
}
