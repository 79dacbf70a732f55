/*
 * Maps each screen orientation to the lowercase string it is reported as.
 */
package io.pritenix.sdk.model

enum class Orientation(val value:String){
    LANDSCAPE("landscape"),PORTRAIT("portrait")
}
