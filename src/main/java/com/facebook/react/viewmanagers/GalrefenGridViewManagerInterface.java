/*
 * Declares the grid manager's hooks: one setter for the data map and two scroll commands, one of
 * which takes a numeric timestamp.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface GalrefenGridViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setGridData(T view, ReadableMap value);
  void scrollToDate(T view, double timestamp);
  void scrollToNow(T view);
}
