/*
 * Callbacks the register view model uses to close the screen, report a login error or open the
 * dashboard.
 */
package com.drabelix.hidive.register.ui.view;

public interface RegisterView {
    void showLoginError();

    void goBack();

    void openDashboard();
}
