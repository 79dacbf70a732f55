/*
 * Keeps one lazily created session, stamped with the current time and a random id, until it is
 * ended.
 */
package io.pritenix.sdk.domain

import io.pritenix.sdk.randomUUID
import io.pritenix.sdk.time.Time

class SessionManager {

    data class Session(val time: Long = Time.now(), val id: String = randomUUID())

    private var session: Session? = null

    fun currentSession(): Session = session ?: Session().also { session = it }

    /**
     * Ending first forces a fresh session to be created.
     */
    fun restartSession(): Session = endSession().let { currentSession() }

    fun endSession() {
        session = null
    }

    fun isAlive(): Boolean = session != null
}
