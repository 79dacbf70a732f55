/*
 * Callbacks given to the splash view model: two navigation targets that carry the loaded menu and
 * settings, an error message, and a no-connection signal.
 */
package com.drabelix.hidive.splash.ui.view;

import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.settings.model.Settings;

import java.util.List;

public interface SplashView {
    void goToDashboard(List<MenuSmartItem> menu, Settings settings);
    void goToLogin(List<MenuSmartItem> menu, Settings settings);
    void showError(String error);
    void showNoConnection();
}
