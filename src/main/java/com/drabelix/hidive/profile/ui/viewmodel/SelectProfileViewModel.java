/*
 * Loads the account's profiles and drives the profile selection screen through SelectProfileView.
 * getProfiles sends a request with no body via NewSmartApi. It hands the returned list to
 * view.showUsers, or an unhandled error message to view.showError. A bindable progress visibility
 * starts as VISIBLE and is changed only by setProgressVisibility, which notifies the binding. The
 * log-out listener sends the view to the login screen.
 */
package com.drabelix.hidive.profile.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.profile.ui.view.SelectProfileView;
import com.drabelix.sentaiapi.data.session.GetProfilesResponse;

public class SelectProfileViewModel extends BaseObservable {
    /**
     * Starts VISIBLE so whatever binds to it is shown from the moment the screen binds.
     */
    private int progressVisibility = View.VISIBLE;
    private SelectProfileView view;
    private NewSmartApi smartApi;
    private TemplateColors templateColors;
    public SelectProfileViewModel(SelectProfileView view, NewSmartApi smartApi, TemplateColors templateColors) {
        this.view = view;
        this.smartApi = smartApi;
        this.templateColors = templateColors;
    }

    public void getProfiles() {
        // Casting through Context requires the view to be a BaseActivity; any other implementation
        // throws ClassCastException.
        smartApi.getProfiles(new ApiResponseListener<Object, GetProfilesResponse>((BaseActivity) (Context) view) {

            @Override
            public Object getRequestData() {
                return null;
            }

            @Override
            public void onApiCallSuccess(GetProfilesResponse getProfilesResponse) {
                // getData() must be non-null on success, or this line throws NullPointerException.
                view.showUsers(getProfilesResponse.getData().getProfiles());
            }

            @Override
            public void onApiCallError(SmartApiError e) {
                super.onApiCallError(e);
                if (!isErrorHandled()) {
                    view.showError(e.getMessage());
                }
            }
        });
    }

    @Bindable
    public int getProgressVisibility() {
        return progressVisibility;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    public View.OnClickListener onLogOutClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.gotoLogin();
            }
        };
    }

    public void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
        // generated binding id of the progressVisibility property
        notifyPropertyChanged(BR.progressVisibility);
    }
}
