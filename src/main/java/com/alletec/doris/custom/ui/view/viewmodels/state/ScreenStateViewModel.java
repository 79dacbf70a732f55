/*
 * Holds screen facts (layout direction, orientation, picture-in-picture mode) and the current
 * display type. It tells listeners the old and new display type when the type is applied. While
 * picture-in-picture is on, a display-type change that is not forced is parked in
 * pendingDisplayType instead of being applied. The setters check the main thread, but neither
 * constructor does.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ScreenStateViewModel extends BaseViewModel {

    public boolean isLayoutDirectionRtl = false;
    public boolean isLandscape = false;
    public boolean isInPictureInPictureMode = false;

    public @Nullable DisplayType pendingDisplayType = null;
    public DisplayType displayType = DisplayType.REGULAR;

    private final List<OnChangeListener> changeListeners = new ArrayList<>();

    public ScreenStateViewModel() {
        super();
    }

    /**
     * Starts in MAX or REGULAR from the flag, and the other fields keep their defaults.
     */
    public ScreenStateViewModel(boolean isMaxDisplayType, boolean isLayoutDirectionRtl) {
        super();

        this.displayType = isMaxDisplayType ? DisplayType.MAX : DisplayType.REGULAR;
        this.isLayoutDirectionRtl = isLayoutDirectionRtl;
    }

    /**
     * Only records the mode. Leaving picture-in-picture does not apply a parked
     * pendingDisplayType; that takes another setDisplayType call.
     */
    public void setInPictureInPictureMode(boolean inPictureInPictureMode) {
        ensureMainThread();

        isInPictureInPictureMode = inPictureInPictureMode;
    }

    public void setDisplayType(DisplayType displayType) {
        setDisplayType(displayType, false);
    }

    /**
     * For example, in picture-in-picture, setDisplayType(MAX) only sets pendingDisplayType to MAX,
     * and the current type and listeners are untouched. setDisplayType(MAX, true) clears the
     * pending value, applies MAX and notifies. Listeners are called even when the new type equals
     * the old one, and a later parked value overwrites an earlier one.
     */
    public void setDisplayType(DisplayType displayType, boolean force) {
        ensureMainThread();

        if (isInPictureInPictureMode && !force) {
            pendingDisplayType = displayType;
        } else {
            pendingDisplayType = null;

            DisplayType previousDisplayType = this.displayType;
            this.displayType = displayType;

            notifyDisplayTypeChanged(previousDisplayType, displayType);
        }
    }

    public void addOnChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void notifyDisplayTypeChanged(DisplayType previousDisplayType, DisplayType currentDisplayType) {
        for (OnChangeListener listener : changeListeners) {
            listener.onDisplayTypeChanged(previousDisplayType, currentDisplayType);
        }
    }

    public interface OnChangeListener {

        default void onDisplayTypeChanged(DisplayType oldDisplayType, DisplayType newDisplayType) {
        }
    }
}
