/*
 * Immutable consent flags produced through the nested Builder; both default to false unless set,
 * and palInit copies them into PAL's ConsentSettings.
 */
package com.amazon.mediatailorsdk

public class PalConsentSettings private constructor(
    builder: Builder,
) {
    public val allowStorage: Boolean = builder.allowStorage
    public val directedForChildOrUnknownAge: Boolean = builder.directedForChildOrUnknownAge

    public class Builder {
        /**
         * Readable from outside, but only the fluent setter below can change it.
         */
        public var allowStorage: Boolean = false
            private set

        public fun allowStorage(value: Boolean): Builder = apply { allowStorage = value }

        public var directedForChildOrUnknownAge: Boolean = false
            private set

        public fun directedForChildOrUnknownAge(value: Boolean): Builder = apply {
            directedForChildOrUnknownAge = value
        }

        public fun build(): PalConsentSettings = PalConsentSettings(this)
    }
}
