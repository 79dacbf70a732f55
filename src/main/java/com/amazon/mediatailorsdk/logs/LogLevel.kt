/*
 * Ranks verbosity; a message is written when its number is at most the setting.
 */
package com.amazon.mediatailorsdk.logs

enum class LogLevel(val level: Int) {
    OFF(0),
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5),
}
