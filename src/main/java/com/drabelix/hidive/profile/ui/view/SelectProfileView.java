package com.drabelix.hidive.profile.ui.view;

import com.drabelix.sentaiapi.data.session.Profile;

import java.util.List;

/**
 * Users View
 */
public interface SelectProfileView {

    /**
     * Implementations are expected to clear the session and leave this screen.
     */
    void gotoLogin();

    /**
     * Shows an error
     */
    void showError(String error);

    /**
     * Sets the necessary data to the adapter
     */
    void showUsers(List<Profile> profiles);
}
