/*
 * Abstract base for controls overlay components: it passes its view to the base component and
 * takes the overlay Input callbacks.
 */
package com.alletec.doris.custom.ui.view.components.mobile.overlay.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class ControlsOverlayComponent<T extends BaseView> extends BaseComponent<T> implements IControlsOverlayComponent.Input {

  /**
   * A shared instance built with a null view and no overrides.
   */
  public static final ControlsOverlayComponent<BaseView> EMPTY = new ControlsOverlayComponent<BaseView>(null) {
  };

  public ControlsOverlayComponent(T baseView) {
    super(baseView);
  }
}
