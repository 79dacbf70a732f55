/*
 * Extension that wraps any SharedFlow of non-null values in a CSharedFlow.
 */
@file:JvmName("FlowExtKt")

package io.pritenix.sdk

import kotlinx.coroutines.flow.SharedFlow

fun <T: Any> SharedFlow<T>.wrap(): CSharedFlow<T> = CSharedFlow(this)
