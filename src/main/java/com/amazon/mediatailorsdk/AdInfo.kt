package com.amazon.mediatailorsdk

/**
 * Individual advertisement information.
 */
internal class AdInfo (val start : Double, val duration : String?)
