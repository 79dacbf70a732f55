/*
 * Builds a screen-controls strip around one full-screen button, whose icon and spoken label follow
 * the display type and whose visibility follows the toggles view model. The strip also sets its
 * own height to a time-bar height: the advanced height only when the metadata reports an advanced
 * annotation and the display is maximised, the simple height otherwise. That height is recomputed
 * only when the cached annotation flag changes, which is checked on attach and on each metadata
 * change.
 */
package com.alletec.doris.custom.ui.view.components.mobile.screencontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

public class DorisScreenControlsView extends BaseView {

    protected ImageView fullScreenButton;
    /**
     * Last annotation flag applied to the layout height; it starts false, so while no advanced
     * annotation is reported the height is never set here.
     */
    private boolean hasAdvancedAnnotation;

    public DorisScreenControlsView(@NonNull ViewGroup parent, DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_screen_controls, this);
        fullScreenButton = findViewById(R.id.button_fullscreen);
        fullScreenButton.setImageResource(viewModel.screenStateViewModel.displayType.isMax()
                ? R.drawable.ic_fullscreen_off
                : R.drawable.ic_fullscreen_on);

        fullScreenButton.setContentDescription(viewModel.screenStateViewModel.displayType.isMax()
                ? translation.get("ttsFullScreenOff")
                : translation.get("ttsFullScreenOn"));

        updateFullScreenButtonVisibility();
    }

    public void toggleFullScreen(boolean max) {
        fullScreenButton.setImageResource(max ? R.drawable.ic_fullscreen_on : R.drawable.ic_fullscreen_off);
        fullScreenButton.setContentDescription(max
                ? translation.get("ttsFullScreenOn")
                : translation.get("ttsFullScreenOff"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkHasAdvancedAnnotationChanged();
        updateFullScreenButtonVisibility();
    }

    @Override
    public void onMetadataViewModelChanged() {
        checkHasAdvancedAnnotationChanged();
    }

    @Override
    public void onTogglesViewModelChanged(boolean isLiveStream) {
        updateFullScreenButtonVisibility();
    }

    private void checkHasAdvancedAnnotationChanged() {
        boolean hasAdvanced = viewModel.metadataViewModel.hasAdvancedAnnotation();
        // Only a change in the flag resizes; a display-type change alone does not re-run this, so
        // the chosen height reflects the display type at the moment the flag last changed.
        if (hasAdvancedAnnotation != hasAdvanced) {
            onHasAdvancedAnnotationChanged(hasAdvanced);
        }
    }

    private void onHasAdvancedAnnotationChanged(boolean hasAdvancedAnnotation) {
        // The field must be stored before getTimeBarHeight runs, because that method reads it.
        this.hasAdvancedAnnotation = hasAdvancedAnnotation;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = getTimeBarHeight();
        setLayoutParams(layoutParams);
    }

    private int getTimeBarHeight() {
        boolean isFullScreen = viewModel.screenStateViewModel.displayType.isMax();
        // Example: an advanced annotation on a non-max display gives the simple height; only both
        // conditions true give the advanced height.
        int timeBarHeight = hasAdvancedAnnotation && isFullScreen
                ? getResources().getDimensionPixelSize(R.dimen.advance_time_bar_height)
                : getResources().getDimensionPixelSize(R.dimen.simple_time_bar_height);

        return timeBarHeight;
    }

    private void updateFullScreenButtonVisibility() {
        fullScreenButton.setVisibility(viewModel.togglesViewModel.hasFullScreen ? View.VISIBLE : View.GONE);
    }
}
