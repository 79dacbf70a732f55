/*
 * React Native module that takes the React context, service container and output but declares no
 * members of its own, so it adds nothing beyond the RNShareplayInput defaults.
 */
package com.telrorix.galrefen.rn.android.implementations

import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.modules.RNShareplayInput
import com.telrorix.galrefen.rn.android.generated.modules.RNShareplayOutput
import com.facebook.react.bridge.ReactApplicationContext

class RNShareplay(
  private val reactApplicationContext: ReactApplicationContext,
  private val serviceContainer: RNServiceContainer,
  private val output: RNShareplayOutput
) : RNShareplayInput {
}
