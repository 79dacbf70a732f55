package com.telrorix.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's stand-in for React Native's native maps (they need the JS runtime's C++ side): new
 * maps and arrays are JavaOnlyMap/JavaOnlyArray (maps made from Java maps, makeNativeMap, are native
 * maps: see {@link ShadowNativeMap}). Use with
 * {@code @Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")}.
 */
@Implements(Arguments.class)
public class ShadowArguments {
  /**
   * New maps are JavaOnlyMaps, so a test can read back in plain Java what the code under test
   * wrote, with no native call.
   */
  @Implementation
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  /**
   * Arrays are handled the same way: a JavaOnlyArray that is built and read without the native
   * side.
   */
  @Implementation
  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
