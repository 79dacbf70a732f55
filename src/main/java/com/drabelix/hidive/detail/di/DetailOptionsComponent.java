/*
 * Injection entry point for DetailOptionsFragment; DaggerDetailOptionsComponent implements it
 * through a member injector.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.view.DetailOptionsFragment;
import com.drabelix.hidive.global.di.PerActivity;

@PerActivity
public interface DetailOptionsComponent {
    void inject(DetailOptionsFragment fragment);
}
