/*
 * A RelativeLayout base for player UI pieces that starts hidden, runs the subclass's init() inside
 * its own constructor, and listens to seven view-model change sources only while attached to a
 * window. On attach and on detach it first tells an optional OnAttachListener, then subscribes or
 * unsubscribes itself. Each key event goes first to an optional KeyEventListener and reaches
 * normal RelativeLayout dispatch only if that listener returns false. BaseComponent installs
 * itself as both listeners when built with a non-null view.
 */
package com.alletec.doris.custom.ui.view.components.common.base;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.ExternalPluginsViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MetadataViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.PlaylistViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.AdsStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.NonLinearAdsStateViewModel;

/**
 * Base view.
 */
abstract public class BaseView extends RelativeLayout implements MetadataViewModel.OnChangeListener,
                                                                 PlaylistViewModel.OnChangeListener,
                                                                 MediaViewModel.OnChangeListener,
                                                                 TogglesViewModel.OnChangeListener,
                                                                 ExternalPluginsViewModel.OnChangeListener,
                                                                 AdsStateViewModel.OnChangeListener,
                                                                 NonLinearAdsStateViewModel.OnChangeListener {

    /**
     * Only one listener is held; it hears attach or detach before this view subscribes to or
     * unsubscribes from the view models.
     */
    public interface OnAttachListener {

        /**
         * Called when view is attached to the window.
         */
        void onAttached();

        /**
         * Called when view is detached from the window.
         */
        void onDetached();
    }

    /**
     * Returning true consumes the event, so the inherited dispatch never sees it.
     */
    public interface KeyEventListener {

        /**
         * Called when key is pressed.
         *
         * @return boolean indicating whether the event was handled as an interaction.
         */
        boolean dispatchKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Only its Context is used here; the constructor does not add this view to it.
     */
    protected final ViewGroup parent;
    protected final DorisViewModel viewModel;
    /**
     * Read from viewModel in the constructor, so a null viewModel fails before init() runs.
     */
    protected final TranslationViewModel translation;

    private OnAttachListener onAttachListener;
    private KeyEventListener keyEventListener;

    /**
     * Order matters: fields are set before init() so overrides can use viewModel and translation,
     * but subclass field initializers have not run yet when init() and
     * shouldForceLtrLayoutDirection() are called.
     */
    public BaseView(ViewGroup parent, DorisViewModel viewModel) {
        super(parent.getContext());
        this.parent = parent;
        this.viewModel = viewModel;
        this.translation = viewModel.translationViewModel;
        // Hidden until a component calls show().
        setVisibility(GONE);

        if (shouldForceLtrLayoutDirection()) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        init();
    }

    /**
     * A second call replaces the earlier listener, and null turns notices off.
     */
    public void setBaseViewListener(OnAttachListener listener) {
        this.onAttachListener = listener;
    }

    public void setKeyEventListener(KeyEventListener listener) {
        this.keyEventListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onAttachListener != null) {
            onAttachListener.onAttached();
        }
        // These seven subscriptions must match the seven removals in onDetachedFromWindow, so
        // repeated attach and detach cycles leave no stale registration.
        viewModel.metadataViewModel.addOnChangeListener(this);
        viewModel.mediaViewModel.addOnChangeListener(this);
        viewModel.playlistViewModel.addOnChangeListener(this);
        viewModel.togglesViewModel.addOnChangeListener(this);
        viewModel.externalPluginsViewModel.addOnChangeListener(this);
        viewModel.adsStateViewModel.addOnChangeListener(this);
        viewModel.nonLinearAdsViewModel.addOnChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onAttachListener != null) {
            onAttachListener.onDetached();
        }
        viewModel.metadataViewModel.removeOnChangeListener(this);
        viewModel.mediaViewModel.removeOnChangeListener(this);
        viewModel.playlistViewModel.removeOnChangeListener(this);
        viewModel.togglesViewModel.removeOnChangeListener(this);
        viewModel.externalPluginsViewModel.removeOnChangeListener(this);
        viewModel.adsStateViewModel.removeOnChangeListener(this);
        viewModel.nonLinearAdsViewModel.removeOnChangeListener(this);
    }

    /**
     * Dispatches a key event.
     *
     * @param keyEvent The keyEvent to dispatch.
     * @return A boolean indicating whether the event was handled as an interaction or not.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // first give the listener an opportunity to handle the event
        if (keyEventListener != null && keyEventListener.dispatchKeyEvent(keyEvent)) {
            // A consumed event skips super, so child views and focus handling never receive it.
            return true;
        }

        // if not handled, send it to the super-class
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Called once from the BaseView constructor, before any subclass constructor body runs.
     */
    abstract public void init();

    /**
     * Keeps the inherited layout direction; subclasses return true to force left-to-right
     * regardless of locale.
     */
    public boolean shouldForceLtrLayoutDirection() {
        return false;
    }
}
