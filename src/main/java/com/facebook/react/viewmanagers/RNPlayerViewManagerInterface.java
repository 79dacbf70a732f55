/*
 * Lists what the player manager must implement: six command handlers, where load and both seek
 * calls take a String argument, plus nullable setters for the two config props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface RNPlayerViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void load(T view, String source);
  void seekToPosition(T view, String position);
  void seekToTimestamp(T view, String position);
  void play(T view);
  void pause(T view);
  void unload(T view);
  void setPlayerConfig(T view, @Nullable String value);
  void setViewConfig(T view, @Nullable String value);
}
