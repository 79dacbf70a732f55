package com.alletec.doris.custom.ui.view.components.common.base;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.plugin.appearance.BaseComponentProxy;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.entity.VideoType;

/**
 * Wires itself to its view as both the attach listener and the key listener; a view serves only
 * one component, because a later component replaces these listeners.
 */
public abstract class BaseComponent<T extends BaseView> implements BaseView.OnAttachListener, BaseView.KeyEventListener, IBaseComponentInput {

    protected final T view;
    protected IBaseComponentKeyEventOutput keyEventOutput;

    /**
     * A null view is allowed and gives an inert component: show, hide, setAlpha and the animation
     * stops return early, but getAlpha and getViewModel throw.
     */
    public BaseComponent(T view) {
        this.view = view;
        if (view != null) {
            view.setBaseViewListener(this);
            view.setKeyEventListener(this);
        }
    }

    /**
     * Sets the key event output for the component, which receives the key events dispatched by
     * the component's view.
     */
    public void setKeyEventOutput(IBaseComponentKeyEventOutput keyEventOutput) {
        this.keyEventOutput = keyEventOutput;
    }

    /**
     * Makes the view of the component visible and interactable.
     */
    @Override
    public void show() {
        if (view == null) {
            return;
        }
        // Cancels a running hide animation first so it cannot fade or hide the view again after it
        // has been made visible.
        stopHideAnimation();
        // Resets alpha because a cancelled fade can leave the view partly transparent.
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view of the component.
     */
    @Override
    public void hide() {
        if (view == null) {
            return;
        }
        // Cancels a running show animation so it cannot make the view visible again after it is
        // set to GONE.
        stopShowAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * The animator is read from a view tag; a missing tag or one that is not an ObjectAnimator is
     * ignored.
     */
    public void stopHideAnimation() {
        if (view != null) {
            Object animatorObj = view.getTag(R.id.component_hide_animator_tag_key);
            if (animatorObj instanceof ObjectAnimator) {
                ((ObjectAnimator) animatorObj).cancel();
            }
        }
    }

    public void stopShowAnimation() {
        if (view != null) {
            Object animatorObj = view.getTag(R.id.component_show_animator_tag_key);
            if (animatorObj instanceof ObjectAnimator) {
                ((ObjectAnimator) animatorObj).cancel();
            }
        }
    }

    /**
     * Notifies when the view is attached.
     */
    @Override
    public void onAttached() {
        // empty default implementation
    }

    /**
     * Notifies when the view is detached.
     */
    @Override
    public void onDetached() {
        // empty default implementation
    }

    /**
     * Dispatches a key event.
     *
     * @param keyEvent The keyEvent to dispatch.
     * @return A boolean indicating whether the event was handled as an interaction or not.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // With no key output set, the component never consumes keys, so the view passes them to
        // the default handling.
        if (keyEventOutput != null) {
            return keyEventOutput.dispatchKeyEvent(keyEvent);
        }

        return false;
    }

    /**
     * Notifies when the display type has changed.
     *
     * @param displayType The display type.
     */
    public void onDisplayTypeChanged(DisplayType displayType) {
        // empty default implementation
    }

    /**
     * Notifies when the video type has changed.
     *
     * @param videoType The video type.
     */
    public void onVideoTypeChanged(VideoType videoType) {
        // empty default implementation
    }

    public void setAlpha(float alpha) {
        if (view == null) {
            return;
        }

        view.setAlpha(alpha);
    }

    /**
     * Has no null guard, unlike setAlpha; it throws on a component built with a null view.
     */
    public float getAlpha() {
        return view.getAlpha();
    }

    public T getView() {
        return view;
    }

    public DorisViewModel getViewModel() {
        return view.viewModel;
    }

    /**
     * Equal only to itself or to a proxy whose wrapped component equals this, so a proxy and its
     * component match. hashCode is not overridden.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (other instanceof BaseComponentProxy) {
            return ((BaseComponentProxy) other).getComponent().equals(this);
        }

        return false;
    }
}
