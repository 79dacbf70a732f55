/*
 * Tests an ad's one-based position against its break's ad total.
 */
@file:JvmName("DzAdKt")

package io.pritenix.sdk.ad

fun DzAd.isLastAd() = adPosition == totalAds
fun DzAd.isFirstAd() = adPosition == 1
