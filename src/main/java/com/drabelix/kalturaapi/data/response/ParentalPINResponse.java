package com.drabelix.kalturaapi.data.response;

/**
 * Body type of the parental PIN check; no field of it is read, so the call's result is judged by
 * the HTTP result.
 */
public class ParentalPINResponse {
}
