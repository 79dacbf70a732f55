/*
 * Each call to getPlatform constructs a new AndroidPlatform; nothing is cached.
 */
package com.amazon.mediatailorsdk

public fun getPlatform(): Platform = AndroidPlatform()
