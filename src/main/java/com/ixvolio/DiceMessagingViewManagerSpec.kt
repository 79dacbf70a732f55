/*
 * Base class for overlay view managers, holding the generated overlay delegate that routes
 * properties and commands from React to the interface methods that a subclass implements.
 */
package com.ixvolio

import android.view.ViewGroup
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.DiceMessagingSDKOverlayManagerDelegate
import com.facebook.react.viewmanagers.DiceMessagingSDKOverlayManagerInterface

@Suppress("detekt.TooManyFunctions")
abstract class DiceMessagingViewManagerSpec<T : ViewGroup> : ViewGroupManager<T>(),
  DiceMessagingSDKOverlayManagerInterface<T> {
  /**
   * Built once per manager with this manager as its target.
   */
  private val delegate: ViewManagerDelegate<T> = DiceMessagingSDKOverlayManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<T> {
    return delegate
  }
}
