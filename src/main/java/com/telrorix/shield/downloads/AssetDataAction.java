/*
 * Callback run with one AssetData; it may throw DiceShieldError.
 */
package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DiceShieldError;

interface AssetDataAction {
    void onAsset(AssetData assetData) throws DiceShieldError;
}
