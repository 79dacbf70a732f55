package com.drabelix.hidive.global.api;

import com.drabelix.hidive.global.ui.view.BaseActivity;

/**
 * Gives a call of the current backend its request data and gets its result. The base error
 * handling drops errors that arrive when the screen is gone and shows the maintenance dialog for a
 * backend in maintenance (HTTP 503); subclasses act on the others.
 */
public abstract class ApiResponseListener<REQ, RESP> {

    private static final int HTTP_MAINTENANCE = 503;

    private final BaseActivity baseActivity;
    private boolean errorHandled;

    public ApiResponseListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public abstract REQ getRequestData();

    public void onApiCallSuccess(RESP response) {
    }

    public void onApiCallError(SmartApiError apiError) {
        // Recomputed on every error, so isErrorHandled() reflects only the latest one. An error
        // for a screen no longer available for UI counts as handled.
        errorHandled = baseActivity != null && !baseActivity.isAvailableForUI();
        // Without an activity nothing is handled, not even a 503.
        if (!errorHandled && baseActivity != null && apiError.getCode() == HTTP_MAINTENANCE) {
            baseActivity.showMaintenanceDialog(apiError.getMessage());
            errorHandled = true;
        }
    }

    public boolean isErrorHandled() {
        return errorHandled;
    }
}
