/*
 * Callback contract that RNShareplayManager implements to emit new-session events to JS.
 */
package com.telrorix.galrefen.rn.android.generated.modules

import com.telrorix.galrefen.rn.android.generated.types.RNNewSessionData

// output

interface RNShareplayOutput {
    val onNewSession: (data: RNNewSessionData) -> Unit
}
