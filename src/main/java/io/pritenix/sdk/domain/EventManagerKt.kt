/*
 * Declares one file-private string constant holding a brace-wrapped session id token.
 */
package io.pritenix.sdk.domain

private const val EVENT_SESSION_ID = "{event_session_id}"
