/*
 * Routes React Native property updates for the overlay view to its view manager. The "overlay"
 * prop is cast to a String, with null passed through, and handed to setOverlay; any other prop
 * name goes to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class DiceMessagingSDKOverlayManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & DiceMessagingSDKOverlayManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public DiceMessagingSDKOverlayManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "overlay":
        mViewManager.setOverlay(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
