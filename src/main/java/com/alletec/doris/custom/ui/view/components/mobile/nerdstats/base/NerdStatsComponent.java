/*
 * Base for stats components that take playback stats through Input and report closing through a
 * replaceable Output listener.
 */
package com.alletec.doris.custom.ui.view.components.mobile.nerdstats.base;

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;

public abstract class NerdStatsComponent<T extends BaseView> extends BaseComponent<T> implements INerdStatsComponent.Input {

  /**
   * This shared placeholder is built with a null view, and its setOutput ignores the argument, so
   * it keeps the no-op output.
   */
  public static final NerdStatsComponent<BaseView> EMPTY = new NerdStatsComponent<BaseView>(null) {
    @Override public void setOutput(INerdStatsComponent.Output output) {
      // no-ops
    }
  };

  /**
   * Starts as a no-op listener, so calling onClose works before setOutput.
   */
  public INerdStatsComponent.Output output = new INerdStatsComponent.Output() {};

  public NerdStatsComponent(T baseView) {
    super(baseView);
  }

  public void setOutput(INerdStatsComponent.Output output) {
    this.output = output;
  }

}
