/*
 * Callback that receives the result of a PIN check as a status code and a message.
 */
package com.drabelix.hidive.profile.ui.view;

/**
 * ProfilePINView
 */
public interface ProfilePINView {

    void validatePINResponse(int status, String errorMessage);
}
