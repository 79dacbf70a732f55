/*
 * Request body holding the PIN as a string under the key PIN, so leading zeros are kept.
 */
package com.drabelix.sentaiapi.data.session;

import com.google.gson.annotations.SerializedName;

public class VerifyPinRequest {
    @SerializedName("PIN")
    private String pin;

    public void setPin(String pinNumber) {
        pin = pinNumber;
    }
}
