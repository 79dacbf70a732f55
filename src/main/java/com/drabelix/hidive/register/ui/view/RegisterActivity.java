/*
 * Hosts the registration screen. It lazily builds a Dagger component and injects the
 * RegisterViewModel before the base class's onCreate runs. It then inflates the register layout
 * through data binding and hands the view model to the binding. The view model drives the screen
 * through the RegisterView methods implemented here, which close the screen or start MainActivity.
 */
package com.drabelix.hidive.register.ui.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ActivityRegisterBinding;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.ui.view.MainActivity;
import com.drabelix.hidive.register.di.DaggerRegisterComponent;
import com.drabelix.hidive.register.di.RegisterComponent;
import com.drabelix.hidive.register.di.RegisterModule;
import com.drabelix.hidive.register.ui.viewmodel.RegisterViewModel;

import javax.inject.Inject;

public class RegisterActivity extends BaseActivity implements RegisterView {

    //
    // Dependency Injection
    //

    @Inject
    RegisterViewModel viewModel;
    private RegisterComponent component;

    /**
     * Builds the component on the first call and returns that same instance on later calls; the
     * module is given this activity as the RegisterView together with the API object from
     * getSmartApi.
     */
    private RegisterComponent component() {
        if (component == null) {
            component = DaggerRegisterComponent.builder()
                    .rootComponent(getComponent())
                    .registerModule(new RegisterModule(this, getSmartApi()))
                    .build();
        }
        return component;
    }

    //
    // Lifecycle
    //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that viewModel is already set if the base class
        // calls inflateAndBindData during its own onCreate.
        component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inflateAndBindData() {
        // Inflated with no parent and then set as the content view; setViewModel lets the layout
        // expressions read and call into the injected view model.
        final ActivityRegisterBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void reloadContent() {

    }

    @Override
    protected void loadExtras(Bundle extras) {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showLoginError() {

    }

    @Override
    public void openDashboard() {
        // Started with no intent flags and without finish, so this activity stays on the back
        // stack beneath MainActivity.
        startActivity(new Intent(this, MainActivity.class));
    }
}
