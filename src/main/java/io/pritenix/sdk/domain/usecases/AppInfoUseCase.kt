/*
 * Writes the platform's SDK version into the metadata store under the SDK version key each time it
 * is invoked.
 */
package io.pritenix.sdk.domain.usecases

import io.pritenix.sdk.getPlatform
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.model.MetaData

class AppInfoUseCase(private val store: MetaDataStore) {
    operator fun invoke() {
        val platform = getPlatform()
        store.put(MetaData.Type.DZ_SDK_VERSION to platform.version)
    }
}
