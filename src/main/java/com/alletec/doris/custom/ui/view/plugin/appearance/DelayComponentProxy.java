/*
 * Wraps a component so that show and hide requests are posted to its view's message queue after a
 * delay. Each new request cancels any pending one, so only the last call takes effect. The
 * single-delay factory delays only show; hide is still posted, but with zero delay.
 */
package com.alletec.doris.custom.ui.view.plugin.appearance;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;

/**
 * Allows applying a delay before showing or hiding a component.
 */
public class DelayComponentProxy extends BaseComponentProxy {
  public static DelayComponentProxy of(BaseComponent<?> component, long delayMs) {
    return new DelayComponentProxy(component, delayMs, 0);
  }

  public static DelayComponentProxy of(BaseComponent<?> component,
                                       long showDelayMs,
                                       long hideDelayMs) {
    return new DelayComponentProxy(component, showDelayMs, hideDelayMs);
  }

  private final long showDelayMs;
  private final long hideDelayMs;
  /**
   * These are kept as fields so removeCallbacks can match the exact instances that were posted.
   */
  private final Runnable showRunnable = () -> component.show();
  private final Runnable hideRunnable = () -> component.hide();

  public DelayComponentProxy(BaseComponent<?> component, long showDelayMs, long hideDelayMs) {
    super(component);

    this.showDelayMs = showDelayMs;
    this.hideDelayMs = hideDelayMs;
  }

  @Override
  public void show() {
    // Without a view there is no queue to post to, so the request is dropped.
    if (component.getView() == null) {
      return;
    }

    // Earlier posted show or hide runnables are cancelled, so only the latest request runs.
    component.getView().removeCallbacks(showRunnable);
    component.getView().removeCallbacks(hideRunnable);
    component.getView().postDelayed(showRunnable, showDelayMs);
  }

  @Override
  public void hide() {
    if (component.getView() == null) {
      return;
    }

    component.getView().removeCallbacks(showRunnable);
    component.getView().removeCallbacks(hideRunnable);
    component.getView().postDelayed(hideRunnable, hideDelayMs);
  }
}
