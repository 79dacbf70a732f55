package com.telrorix.host;

import com.facebook.jni.HybridData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * HybridData loads fbjni's native library when its class initialises; the host has none and
 * calls no native method, so the loading is left out ("com.facebook.jni" instrumented).
 */
@Implements(HybridData.class)
public class ShadowHybridData {

    /**
     * The body is empty on purpose: the class initialises without loading any native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
