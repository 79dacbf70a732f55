/*
 * Declares the one setter that the overlay delegate calls when the "overlay" prop changes; the
 * value may be null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface DiceMessagingSDKOverlayManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setOverlay(T view, @Nullable String value);
}
