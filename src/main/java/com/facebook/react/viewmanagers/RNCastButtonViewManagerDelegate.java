/*
 * Forwards the cast button's only custom prop, "config", to setConfig as a String, passing null
 * through unchanged; any other prop name is handled by the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class RNCastButtonViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & RNCastButtonViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RNCastButtonViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "config":
        // A value that is not a String fails this cast with ClassCastException.
        mViewManager.setConfig(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
