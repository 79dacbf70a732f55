/*
 * Two device categories, each carrying the lowercase string kept as its value.
 */
package io.pritenix.sdk.model

enum class DeviceType(val value: String) {
    TABLET("tablet"), MOBILE("mobile");
}
