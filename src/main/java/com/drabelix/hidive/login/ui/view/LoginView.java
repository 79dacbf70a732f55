/*
 * Callbacks through which login logic navigates to registration, the dashboard, the PIN screen or
 * profile selection, shows errors and toggles the loading dialog. LoginActivity implements them
 * and passes itself to LoginModule, which hands it to LoginViewModel.
 */
package com.drabelix.hidive.login.ui.view;

import com.drabelix.sentaiapi.data.session.AuthenticateResponse;

public interface LoginView {
    void openRegister();
    void openDashboard();
    void gotoPINView(AuthenticateResponse authenticationData, String username, String profileImage);
    void gotoSelectProfile(AuthenticateResponse authenticationData, String username);
    void showGenericError(String error);
    void showLoginError();
    void showProgressDialog();
    void hideProgressDialog();
}
