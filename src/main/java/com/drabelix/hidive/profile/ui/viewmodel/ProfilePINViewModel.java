/*
 * Sends a PIN to the verification API and reports the outcome to the ProfilePINView, and also
 * exposes the template colours to data binding. validatePIN hands the call to NewSmartApi with a
 * listener whose getRequestData builds the request from the given PIN. Its callbacks pass a result
 * code to view.validatePINResponse, with a message added only on error.
 */
package com.drabelix.hidive.profile.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.profile.ui.view.ProfilePINView;
import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;

public class ProfilePINViewModel extends BaseObservable {
    private ProfilePINView view;
    private NewSmartApi smartApi;
    private TemplateColors templateColors;

    public ProfilePINViewModel(ProfilePINView view, NewSmartApi smartApi, TemplateColors templateColors) {
        this.view = view;
        this.smartApi = smartApi;
        this.templateColors = templateColors;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    public void validatePIN(final String pin) {
        // The view must also be a BaseActivity, or this cast throws ClassCastException.
        smartApi.verifyPin(new ApiResponseListener<VerifyPinRequest, Response>((BaseActivity) this.view) {

            @Override
            public VerifyPinRequest getRequestData() {
                VerifyPinRequest request = new VerifyPinRequest();
                request.setPin(pin);
                return request;
            }

            @Override
            public void onApiCallSuccess(Response response) {
                view.validatePINResponse(response.getCode(), null);
            }

            @Override
            public void onApiCallError(SmartApiError e) {
                // The base listener gets the first chance to handle the error, and the view is
                // told only when it did not.
                super.onApiCallError(e);
                if (!isErrorHandled()) {
                    view.validatePINResponse(e.getCode(), e.getMessage());
                }
            }
        });
    }
}
