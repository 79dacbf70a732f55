/*
 * Contract for attaching and detaching message handling on a possibly null session.
 */
package com.alletec.doris.chromecast.auth.messenger.handler.base

import com.google.android.gms.cast.framework.CastSession

interface CastMessageListener {
    fun startListening(castSession: CastSession?)
    fun stopListening(castSession: CastSession?)
}
