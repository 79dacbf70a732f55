/*
 * Declares the single injection point for DrawerFragment, under the PerActivity scope.
 */
package com.drabelix.hidive.menu.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.menu.ui.view.DrawerFragment;

@PerActivity
public interface DrawerComponent {

    public void inject(DrawerFragment fragment);
}
