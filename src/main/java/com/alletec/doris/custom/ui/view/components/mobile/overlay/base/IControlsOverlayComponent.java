/*
 * Empty input and output callback types for the controls overlay component.
 */
package com.alletec.doris.custom.ui.view.components.mobile.overlay.base;

public interface IControlsOverlayComponent {

  interface Input {

  }

  interface Output {

  }

}
