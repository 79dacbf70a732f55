/*
 * Message kinds for the login exchange, separate from the queue MessageType.
 */
package com.alletec.doris.chromecast.auth.messenger.model

enum class MessageType {
    GET_LOGIN_DETAILS, LOGIN_DETAILS, LOGIN_ERROR
}
