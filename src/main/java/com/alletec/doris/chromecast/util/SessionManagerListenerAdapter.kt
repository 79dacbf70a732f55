/*
 * Turns the nine session-lifecycle callbacks of the Cast framework into no-ops typed to the base
 * Session, so one implementation can serve any session kind.
 */
package com.alletec.doris.chromecast.util

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * A [SessionManagerListener] whose callbacks all do nothing, so a listener overrides only those
 * it needs.
 */
interface SessionManagerListenerAdapter : SessionManagerListener<Session> {
    override fun onSessionStarting(session: Session) {}

    override fun onSessionStarted(session: Session, sessionId: String) {}

    override fun onSessionStartFailed(session: Session, error: Int) {}

    override fun onSessionEnding(session: Session) {}

    override fun onSessionEnded(session: Session, error: Int) {}

    override fun onSessionResuming(session: Session, sessionId: String) {}

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {}

    /**
     * The failure and end callbacks pass the framework's status code as an Int, while suspension
     * passes a reason code.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {}

    override fun onSessionSuspended(session: Session, reason: Int) {}
}
