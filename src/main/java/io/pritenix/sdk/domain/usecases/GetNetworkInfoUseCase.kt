/*
 * Stores the connection type and user agent as metadata. Network info is fetched once, at
 * construction, and each invocation reads both values from that object.
 */
package io.pritenix.sdk.domain.usecases

import io.pritenix.sdk.getNetworkInfo
import io.pritenix.sdk.data.memory.MetaDataStore
import io.pritenix.sdk.data.memory.to
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.utils.orFalse

class GetNetworkInfoUseCase(private val storage: MetaDataStore) {

    private val info = getNetworkInfo()

    operator fun invoke() {
        storage.put(MetaData.Type.MOBILE_CONNECTION to info.isMobileConnection.orFalse())
        storage.put(MetaData.Type.USER_AGENT to info.userAgent)
    }
}
