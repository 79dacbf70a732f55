/*
 * Declares the single injection entry point for RegisterActivity, scoped per activity.
 */
package com.drabelix.hidive.register.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.register.ui.view.RegisterActivity;

@PerActivity
public interface RegisterComponent {

    void inject(RegisterActivity activity);

}
