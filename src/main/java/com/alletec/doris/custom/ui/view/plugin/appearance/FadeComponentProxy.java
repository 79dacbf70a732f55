/*
 * Wraps a component so that show fades its view's alpha up to 1 and hide fades it down to 0, over
 * 150 ms by default. The component's own show runs when the fade-in starts, so the view is visible
 * while it brightens. Its hide runs only after the fade-out ends, so the view stays visible while
 * it dims.
 */
package com.alletec.doris.custom.ui.view.plugin.appearance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

/**
 * Use as a proxy to wrap {@link BaseComponent} and apply fade-in animation on {@link #show()} and fade-out animation on {@link #hide()}.
 */
public class FadeComponentProxy extends BaseComponentProxy {
  public static final long FADE_DURATION_MS = 150;

  public static FadeComponentProxy of(BaseComponent<?> component) {
    return new FadeComponentProxy(component, FADE_DURATION_MS);
  }

  public static FadeComponentProxy of(BaseComponent<?> component, long duration) {
    return new FadeComponentProxy(component, duration);
  }

  private final long duration;

  public FadeComponentProxy(BaseComponent<?> component, long duration) {
    super(component);

    this.duration = duration;
  }

  @Override
  public void show() {
    if (component.getView() == null) {
      return;
    }

    startAnimation(true);
  }

  @Override
  public void hide() {
    if (component.getView() == null) {
      return;
    }

    startAnimation(false);
  }

  private void startAnimation(final boolean isShow) {
    // Any running show or hide animation on the component is stopped first, so two alpha animators
    // don't compete for the same view.
    component.stopHideAnimation();
    component.stopShowAnimation();

    BaseView view = component.getView();
    float targetAlpha = isShow ? 1 : 0;

    // Starting from the current alpha lets a fade that is reversed midway continue from where it
    // is; for example, hiding at alpha 0.6 fades from 0.6 to 0.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), targetAlpha).setDuration(duration);
    view.setTag(isShow ? R.id.component_show_animator_tag_key : R.id.component_hide_animator_tag_key, animator);

    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (isShow) {
          component.show();
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!isShow) {
          component.hide();
        }

        animation.removeAllListeners();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // A cancelled fade-out skips component.hide(), leaving the view shown at whatever alpha it
        // reached.
        animation.removeAllListeners();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {}
    });

    animator.start();
  }
}
