/*
 * Base class the manager extends: a SimpleViewManager that also implements the generated manager
 * interface and exposes a generated delegate built over itself, so props and commands reach the
 * manager's overrides.
 */
package com.telrorix.vespergrid

import android.view.View
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.GalrefenGridViewManagerDelegate
import com.facebook.react.viewmanagers.GalrefenGridViewManagerInterface

/**
 * Base for GalrefenGridViewManager, linking SimpleViewManager to the generated
 * GalrefenGridViewManagerInterface.
 */
abstract class GalrefenGridViewManagerSpec<T : View> : SimpleViewManager<T>(),
  GalrefenGridViewManagerInterface<T> {
  private val _delegate: ViewManagerDelegate<T>

  init {
    _delegate = GalrefenGridViewManagerDelegate(this)
  }

  override fun getDelegate(): ViewManagerDelegate<T>? {
    return _delegate
  }
}
