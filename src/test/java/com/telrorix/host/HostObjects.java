package com.telrorix.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Objects the host makes for instrumented library classes whose constructors are native-backed. */
public final class HostObjects {

    private HostObjects() {
    }

    /**
     * An instance made without running its constructors; its Robolectric shadow is attached as the
     * skipped constructor would have done (the class's package must be instrumented).
     */
    public static <T> T allocate(Class<T> type) {
        try {
            // Unsafe.allocateInstance makes the object without running any constructor.
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Object instance = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            // Robolectric adds this method to instrumented classes. If the package is not
            // instrumented, it is missing and the call ends in IllegalStateException.
            Method init = type.getDeclaredMethod("$$robo$init");
            init.setAccessible(true);
            init.invoke(instance);
            return type.cast(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
