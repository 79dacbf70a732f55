package com.alletec.doris.custom.ui.view.components.common.controls.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.components.common.base.IFocusableComponent;

/**
 * Provides logic for the basic video playback controls. The UI is provided from the
 * provided {@link BaseView} argument in the constructor.
 */
public abstract class PlaybackControlsComponent<T extends BaseView>
        extends BaseComponent<T>
        implements IPlaybackControlsComponent.Input, IFocusableComponent {

    /**
     * An empty instance which can be used as an alternative instead of 'null'.
     */
    public static final PlaybackControlsComponent<BaseView> EMPTY = new PlaybackControlsComponent<BaseView>(null) {
        // Ignores the call so the shared empty instance keeps its no-op output and never holds a
        // caller's reference.
        @Override
        public void setOutput(IPlaybackControlsComponent.Output output) {
            // do nothing
        }
    };

    /**
     * A no-op default lets events be sent without null checks before setOutput; passing null to
     * setOutput removes that guarantee.
     */
    public IPlaybackControlsComponent.Output output = new IPlaybackControlsComponent.Output() {
        // empty implementation
    };

    public PlaybackControlsComponent(T view) {
        super(view);
    }

    /**
     * Sets the output for the component. Component's output provides interactions map from component
     * in context of part of the UI to the whole UI.
     */
    public void setOutput(IPlaybackControlsComponent.Output output) {
        this.output = output;
    }
}
