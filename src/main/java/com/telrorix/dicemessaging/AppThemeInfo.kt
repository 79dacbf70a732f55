/*
 * Payload of the APP_THEME response; every color field is a nullable Int.
 */
package com.telrorix.dicemessaging

data class AppThemeInfo(
    val primaryColor: Int?,
    val secondaryColor: Int?,
    val tertiaryColor: Int?,
    val backgroundColor: Int?
)
