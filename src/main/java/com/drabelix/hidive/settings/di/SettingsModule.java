package com.drabelix.hidive.settings.di;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel;

/**
 * This class is the dagger module that is using to provide SettingsViewModel object.
 */
public class SettingsModule {

  /**
   * One view model is made per module, so every injection from this module gets the same instance.
   */
  private SettingsViewModel viewModel;

  public SettingsModule(TemplateColors templateColors) {
    viewModel = new SettingsViewModel(templateColors);
  }

  SettingsViewModel provideSettingsViewModel() {
    return viewModel;
  }
}
