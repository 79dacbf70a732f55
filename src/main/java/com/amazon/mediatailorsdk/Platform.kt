/*
 * Describes the running platform through a single name property, which implementations provide.
 */
package com.amazon.mediatailorsdk

public interface Platform {
    public val name: String
}
