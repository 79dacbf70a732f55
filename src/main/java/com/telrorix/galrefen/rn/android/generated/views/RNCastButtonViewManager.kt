/*
 * Registers the cast button as a React Native view, building each view with the service container
 * and a default output, and releasing it when dropped. JSON config strings are parsed and handed
 * to views that implement the input interface. onTapEvent is exported as a direct event, and
 * commands are only logged.
 */
package com.telrorix.galrefen.rn.android.generated.views

import android.util.Log

import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.common.JSONPayload
import com.telrorix.galrefen.rn.android.generated.common.Mappable
import com.telrorix.galrefen.rn.android.generated.types.RNCastButtonConfig
import com.telrorix.galrefen.rn.android.implementations.RNCastButtonView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.google.gson.reflect.TypeToken

@ReactModule(name = RNCastButtonViewManager.NAME)
class RNCastButtonViewManager(private val reactContext: ReactApplicationContext, private val serviceContainer: RNServiceContainer) : SimpleViewManager<RNCastButtonView>() {
  companion object {
    const val NAME = "RNCastButtonView"
  }

  override fun getName() = NAME

  override fun createViewInstance(context: ThemedReactContext): RNCastButtonView {
    // Falls back to the themed context when no activity is current.
    val activity = context.currentActivity ?: context

    return RNCastButtonView(activity, serviceContainer, RNCastButtonViewDefaultOutput(context))
  }

  override fun onDropViewInstance(view: RNCastButtonView) {
    super.onDropViewInstance(view)
    view.release()
  }

    @ReactProp(name = "config")
  fun setConfig(view: RNCastButtonView, value: String?) {
    if (view is RNCastButtonViewInput) {
      // A parse failure is printed and yields null, so the view keeps its current config.
      val payload = try {
        Mappable.gson.fromJson<JSONPayload<RNCastButtonConfig>>(value, object : TypeToken<JSONPayload<RNCastButtonConfig>>() {}.type)
      } catch (e: Exception) {
        println(e.toString())
        null
      }

      // Only data is applied; a null prop string gives no payload and changes nothing.
      payload?.let {
        view.config = it.data
      }
    }
  }

  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    // Adds onTapEvent to any base constants, with registrationName telling JavaScript which prop
    // receives it.
    return (super.getExportedCustomDirectEventTypeConstants() ?: mutableMapOf()).apply {
      mapOf("registrationName" to "onTapEvent").let {
        put("onTapEvent", it)
      }
    }
  }

  override fun receiveCommand(view: RNCastButtonView, commandId: String?, args: ReadableArray?) {
    if (view is RNCastButtonViewInput) {
      // No command ids are defined, so every command is logged as unknown.
      when (commandId) {
        else -> Log.d("RNCastButtonViewManager", "Unknown command: $commandId")
      }
    } else {
      Log.e("RNCastButtonViewManager", "Error: view does not implement Input")
    }
  }
}
