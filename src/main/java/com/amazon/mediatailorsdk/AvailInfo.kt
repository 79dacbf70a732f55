package com.amazon.mediatailorsdk

/**
 * Information about an avail: its digest and its ads by id.
 */
internal class AvailInfo(val digest : String, val ads : HashMap<String, AdInfo>)
