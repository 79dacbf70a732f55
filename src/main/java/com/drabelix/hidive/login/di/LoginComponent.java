/*
 * Activity-scoped injector that fills a LoginActivity's @Inject fields, here its LoginViewModel.
 */
package com.drabelix.hidive.login.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.login.ui.view.LoginActivity;

@PerActivity
public interface LoginComponent {

    void inject(LoginActivity loginActivity);

}
