/*
 * Declares the single injection entry point for SplashActivity, scoped per activity.
 */
package com.drabelix.hidive.splash.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.splash.ui.view.SplashActivity;

@PerActivity
public interface SplashComponent {
  void inject(SplashActivity activity);
}
