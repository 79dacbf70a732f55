/*
 * Holds no fields, so a logout reply yields nothing beyond its success.
 */
package com.drabelix.kalturaapi.data.response;

public class LogoutResponse {
}
