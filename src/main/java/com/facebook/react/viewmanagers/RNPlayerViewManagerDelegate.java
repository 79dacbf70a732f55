/*
 * Maps player view props and commands onto the player manager: two String props, playerConfig and
 * viewConfig, and six commands. Props that do not match go to the base delegate, and commands that
 * do not match are dropped.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class RNPlayerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & RNPlayerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RNPlayerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "playerConfig":
        mViewManager.setPlayerConfig(view, value == null ? null : (String) value);
        break;
      case "viewConfig":
        mViewManager.setViewConfig(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // load, seekToPosition and seekToTimestamp each read only the first element of args, as a
    // String, so the JavaScript side must pass that value first. play, pause and unload do not
    // read args.
    switch (commandName) {
      case "load":
        mViewManager.load(view, args.getString(0));
        break;
      case "seekToPosition":
        mViewManager.seekToPosition(view, args.getString(0));
        break;
      case "seekToTimestamp":
        mViewManager.seekToTimestamp(view, args.getString(0));
        break;
      case "play":
        mViewManager.play(view);
        break;
      case "pause":
        mViewManager.pause(view);
        break;
      case "unload":
        mViewManager.unload(view);
        break;
    }
  }
}
