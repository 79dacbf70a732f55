package com.drabelix.hidive.settings.di;

import com.drabelix.hidive.global.di.PerActivity;
import com.drabelix.hidive.settings.ui.view.SettingsFragment;

/**
 * This interface is the dagger shared component for SettingsModule.class
 */
@PerActivity
public interface SettingsComponent {
  void inject(SettingsFragment fragment);
}
