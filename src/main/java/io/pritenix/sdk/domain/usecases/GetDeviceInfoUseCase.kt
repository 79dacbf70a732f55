/*
 * Suspends to obtain device information and writes it into the metadata store through the device
 * extension.
 */
package io.pritenix.sdk.domain.usecases

import io.pritenix.sdk.getDeviceInfo
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.device

class GetDeviceInfoUseCase(private val metaDataStore: MetaDataStore) {
    suspend operator fun invoke() {
        metaDataStore.device(getDeviceInfo())
    }
}
