/*
 * Cast namespaces; rawValue is the string passed to sendMessage.
 */
package com.alletec.doris.chromecast.auth.messenger.message

enum class MessageNamespace(val rawValue: String) {
    Auth("urn:x-cast:dice-auth"),
    Queue("urn:x-cast:com.doris.cast.queue")
}
