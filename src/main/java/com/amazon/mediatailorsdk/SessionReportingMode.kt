/*
 * Two reporting modes, each holding a lowercase string visible only within this module.
 */
package com.amazon.mediatailorsdk

enum class SessionReportingMode(internal val modeString: String) {
    SERVER("server"),
    CLIENT("client")
}
