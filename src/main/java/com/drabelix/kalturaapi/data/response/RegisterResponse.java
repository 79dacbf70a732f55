/*
 * Holds no fields, so a registration reply yields nothing beyond its success.
 */
package com.drabelix.kalturaapi.data.response;

public class RegisterResponse {
}
