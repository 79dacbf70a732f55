package com.amazon.mediatailorsdk

/**
 * Why a session could not be created: a SessionErrorCode value, when known, and a message.
 */
class SessionError(val code: Int?, val message: String)
