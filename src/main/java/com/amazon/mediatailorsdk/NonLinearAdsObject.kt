/*
 * Wraps non-linear ad data in a single read-only property.
 */
package com.amazon.mediatailorsdk

class NonLinearAdsObject(val adData: NonLinearAdsData)
