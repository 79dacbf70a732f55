/*
 * Backs an options overlay on the detail screen. It holds two bindable visibility states, one for
 * a dimmed top area and one for a progress indicator, and its setters notify data binding so bound
 * layouts refresh. A touch on the top area closes the overlay. The watchlist click branches on
 * login state and calls back into the view. addToWatchlist sends a queue request through the API
 * and reports the outcome to the view via showWatchlistResponse.
 */
package com.drabelix.hidive.detail.ui.viewmodel;

import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.detail.ui.view.DetailOptionsView;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApiError;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.queue.QueueRequest;

public class DetailOptionsViewModel extends BaseObservable {

    private DetailOptionsView view;
    private TemplateColors templateColors;

    /**
     * The top area starts INVISIBLE, which keeps its layout space. The progress indicator starts
     * GONE until setProgressVisibility changes it.
     */
    private int alphaTopViewVisibility = View.INVISIBLE;
    private int progressVisibility = View.GONE;

    private NewSmartApi api;

    public DetailOptionsViewModel(DetailOptionsView view, NewSmartApi api, TemplateColors templateColors) {
        this.view = view;
        this.api = api;
        this.templateColors = templateColors;
    }

    public void addToWatchlist(String locale, int titleId, int id, BaseActivity context) {
        // The request carries only the title id. The listener, bound to the activity, supplies it
        // through getRequestData, and its callbacks report back to the view.
        QueueRequest queueRequest = new QueueRequest();
        queueRequest.setTitleId(titleId);
        api.addToQueue(new ApiResponseListener<QueueRequest, Response>(context) {
            @Override
            public QueueRequest getRequestData() {
                return queueRequest;
            }

            @Override
            public void onApiCallError(SmartApiError smartApiError) {
                // The base handler runs first so that it can mark the error as handled. Only
                // unhandled errors reach the view, formatted for example as "code 401:
                // Unauthorized" for code 401 with message Unauthorized.
                super.onApiCallError(smartApiError);
                if (!isErrorHandled()) {
                    view.showWatchlistResponse(Boolean.FALSE, "code " + smartApiError.getCode() + ": " + smartApiError.getMessage());
                }
            }

            @Override
            public void onApiCallSuccess(Response response) {
                // On success the message is null, and the response body is not inspected.
                view.showWatchlistResponse(Boolean.TRUE, null);
            }
        });
    }

    public View.OnClickListener getAddToWatchListClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go through the view's account watchlist path, and everyone else
                // takes the local watchlist. The return keeps both paths from running.
                if (CurrentUser.isLoggedIn()) {
                    DetailOptionsViewModel.this.view.addToWatchList();
                    return;
                }
                DetailOptionsViewModel.this.view.addToLocalWatchlist();
            }
        };
    }

    @Bindable
    public int getAlphaTopViewVisibility() {
        return alphaTopViewVisibility;
    }

    public View.OnTouchListener getOnTopViewTouch() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN closes the overlay, and returning true consumes that gesture.
                // Every other action returns false, so it passes on to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DetailOptionsViewModel.this.view.closeFragment();
                    return true;
                }
                return false;
            }
        };
    }

    @Bindable
    public int getProgressVisibility() {
        return progressVisibility;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return this.templateColors;
    }

    public void setAlphaTopViewVisibility(int alphaTopViewVisibility) {
        this.alphaTopViewVisibility = alphaTopViewVisibility;
        // Without this notification, bound views would keep showing the old visibility.
        notifyPropertyChanged(BR.alphaTopViewVisibility);
    }

    public void setProgressVisibility(int progressVisibility){
        this.progressVisibility = progressVisibility;
        // The BR id makes bound views re-read getProgressVisibility.
        notifyPropertyChanged(BR.progressVisibility);
    }
}
