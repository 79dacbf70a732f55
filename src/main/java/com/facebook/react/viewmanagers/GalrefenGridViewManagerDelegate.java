/*
 * Dispatches props and commands for the grid view to its manager. "gridData" arrives as a
 * ReadableMap and goes to setGridData, and other props go to the base delegate. The two commands
 * map onto scrollToDate and scrollToNow.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class GalrefenGridViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & GalrefenGridViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public GalrefenGridViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "gridData":
        mViewManager.setGridData(view, (ReadableMap) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "scrollToDate":
        // The timestamp is read as a double from the first element of the command arguments.
        // Command names not listed here are ignored, since the switch has no default.
        mViewManager.scrollToDate(view, args.getDouble(0));
        break;
      case "scrollToNow":
        mViewManager.scrollToNow(view);
        break;
    }
  }
}
