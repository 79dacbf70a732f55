package com.telrorix.host;

import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's stand-in for the C++ side of React Native's native maps (Arguments.makeNativeMap,
 * which the generated modules use for nested payloads): a WritableNativeMap keeps what is put in
 * it, and ReadableNativeMap reads it back. Use with {@link ShadowHybridData}, {@link Readable},
 * {@link Writable} and the packages "com.facebook.react.bridge" and "com.facebook.jni" instrumented.
 */
@Implements(NativeMap.class)
public class ShadowNativeMap {

    /** The entries as the C++ side keeps them: numbers as doubles. */
    final Map<String, Object> entries = new LinkedHashMap<>();

    /** Leaves out the loading of React Native's native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Printing a map shows its entries in insertion order, so a failed assertion shows the whole
     * payload.
     */
    @Implementation
    public String toString() {
        return entries.toString();
    }

    /**
     * Keys, values and types all come out of the same LinkedHashMap in the same order, so the
     * three arrays line up index by index.
     */
    @Implements(ReadableNativeMap.class)
    public static class Readable extends ShadowNativeMap {

        @Implementation
        protected String[] importKeys() {
            return entries.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return entries.values().toArray();
        }

        /**
         * Ints and longs are stored as Double, so they read as Number. Anything that is not null,
         * Boolean, Double or String reads as Map; in practice that is a nested native map.
         */
        @Implementation
        protected Object[] importTypes() {
            return entries.values().stream().map(value -> value == null ? ReadableType.Null
                    : value instanceof Boolean ? ReadableType.Boolean
                    : value instanceof Double ? ReadableType.Number
                    : value instanceof String ? ReadableType.String
                    : ReadableType.Map).toArray();
        }
    }

    /**
     * A put under an existing key replaces the value but keeps the key's original place in the
     * order.
     */
    @Implements(WritableNativeMap.class)
    public static class Writable extends Readable {

        @Implementation
        public void putBoolean(String key, boolean value) {
            entries.put(key, value);
        }

        @Implementation
        public void putDouble(String key, double value) {
            entries.put(key, value);
        }

        /**
         * Ints are kept as doubles, as the C++ side keeps numbers: 3 reads back as 3.0.
         */
        @Implementation
        public void putInt(String key, int value) {
            entries.put(key, (double) value);
        }

        /**
         * Longs become doubles too, so values beyond 2^53 are rounded.
         */
        @Implementation
        public void putLong(String key, long value) {
            entries.put(key, (double) value);
        }

        /**
         * The key stays present with a null value, and importTypes reports it as Null.
         */
        @Implementation
        public void putNull(String key) {
            entries.put(key, null);
        }

        @Implementation
        public void putString(String key, String value) {
            entries.put(key, value);
        }

        /**
         * The nested map is stored as the same object, not copied, and reads back with type Map.
         */
        @Implementation
        protected void putNativeMap(String key, ReadableNativeMap value) {
            entries.put(key, value);
        }
    }
}
