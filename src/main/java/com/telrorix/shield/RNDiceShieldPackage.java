/*
 * React Native calls the two factory methods while setting up the bridge. Each call returns one
 * new RNDiceShieldModule built on that application context, and no view managers.
 */
package com.telrorix.shield;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the downloads module with React Native; it has no views.
 */
public class RNDiceShieldPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // singletonList gives a fixed one-entry list; the bridge cannot add to it.
    return Collections.singletonList(new RNDiceShieldModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
