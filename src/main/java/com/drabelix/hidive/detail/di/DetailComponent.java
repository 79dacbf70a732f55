/*
 * Injection entry point for DetailActivity; DaggerDetailComponent implements it with a member
 * injector.
 */
package com.drabelix.hidive.detail.di;

import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.di.PerActivity;

@PerActivity
public interface DetailComponent {
    void inject(DetailActivity activity);
}
