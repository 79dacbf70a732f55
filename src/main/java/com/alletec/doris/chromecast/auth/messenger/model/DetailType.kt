/*
 * Kinds of login detail; OtpDetails defaults its type to OTP.
 */
package com.alletec.doris.chromecast.auth.messenger.model

enum class DetailType {
    OTP, TOKEN
}
