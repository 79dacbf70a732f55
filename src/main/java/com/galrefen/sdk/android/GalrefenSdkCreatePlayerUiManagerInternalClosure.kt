/*
 * Listens for cast metadata updates from a DorisMultiPlayer and passes each ContentMetadata
 * unchanged to the wrapped PlayerUiManager's uiManagerConfig.
 */
package com.galrefen.sdk.android

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.galrefen.sdk.android.ui.PlayerUiManager

class GalrefenSdkCreatePlayerUiManagerInternalClosure(private val manager: PlayerUiManager) :
    DorisMultiPlayer.OnCastMetadataListener {

    override fun onCastMetadataUpdated(contentMetadata: ContentMetadata) {
        manager.uiManagerConfig.updateContentMetadata(contentMetadata)
    }
}
