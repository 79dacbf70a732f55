package com.telrorix.host;

import com.facebook.react.bridge.CxxCallbackImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's side of a TurboModule's event emitter (its C++ side needs the JS runtime): each
 * emitted event is recorded as (name, payload). Make one with
 * {@code HostObjects.allocate(CxxCallbackImpl.class)}, with {@link ShadowHybridData} and the packages
 * "com.facebook.react.bridge" and "com.facebook.jni" instrumented.
 */
@Implements(CxxCallbackImpl.class)
public class ShadowCxxCallbackImpl {

    /**
     * This list is static and shared by every emitter in the process, and nothing here clears it.
     * It is copy-on-write, so a test can iterate it while other threads add events.
     */
    public static final List<Object[]> EMITTED = new CopyOnWriteArrayList<>();

    @Implementation
    protected void invoke(Object... args) {
        // args[0] is the event name and args[1] its payload, which is the element the tests match
        // against.
        EMITTED.add(args);
    }
}
