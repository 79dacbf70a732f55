package com.telrorix.shield.downloads.entity;

/**
 * Exception for error handling purpose.
 */
public class DiceShieldError extends Exception {

    /**
     * Codes are negative numeric strings, listed in DiceShieldCode; "-1" is the general code.
     */
    private final String code;

    public DiceShieldError(String code, String message) {
        super(message);
        this.code = code;
    }

    public DiceShieldError(String code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public DiceShieldError(String code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    /**
     * Falls back to the general code "-1".
     */
    public DiceShieldError(String message) {
        this("-1", message);
    }

    /**
     * @return true if the given throwable is an DiceShield Error, and if
     * its code is one of the specified codes
     */
    public static boolean isOfCodes(Throwable throwable, String... codes) {
        // Returns false for any other throwable type, including null, and when no codes are
        // passed.
        if (throwable instanceof DiceShieldError) {
            for (String code : codes) {
                // Codes are compared as strings, so "-100" does not equal "-0100". A null code
                // among the arguments would throw NullPointerException.
                if (code.equals(((DiceShieldError) throwable).getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Code values are not sequential: they skip "-106", "-111" and "-113" to "-115", and the Wi-Fi
     * codes "-116" and "-117" fall outside the "-2xx" range used by the other download errors.
     */
    public interface DiceShieldCode {
        /**
         * General error code that is used when the error type is not precisely defined
         */
        String GENERAL = "-1";
        /**
         * The download does not exist
         */
        String DOWNLOAD_DOES_NOT_EXIST = "-100";
        /**
         * The download is being processed
         */
        String DOWNLOAD_IS_BEING_PROCESSED = "-101";
        /**
         * The download already exists
         */
        String DOWNLOAD_ALREADY_EXIST = "-102";
        /**
         * A valid URL is not provided
         */
        String INVALID_URL = "-103";
        /**
         * Failed to store the license
         */
        String UNABLE_TO_STORE_LICENSE = "-104";
        /**
         * Failed to store an image
         */
        String UNABLE_TO_STORE_IMAGE = "-105";
        /**
         * The provided ActionToken is invalid
         */
        String INVALID_ACTION_TOKEN = "-107";
        /**
         * Access check failed
         */
        String ACCESS_CHECK_ERROR = "-108";
        /**
         * Some api parameters are missing
         */
        String MISSING_API_PARAMS = "-109";
        /**
         * The auth token is missing
         */
        String MISSING_AUTH_TOKEN = "-110";
        /**
         * Media info could not be obtained
         */
        String MEDIA_INFO_ERROR = "-112";

        /**
         * A token is expired
         */
        String TOKEN_EXPIRED = "-206";

        /**
         * Downloads are on pause
         */
        String DOWNLOADS_ON_PAUSE = "-209";

        /**
         * Deleting the offline license failed
         */
        String DELETE_OFFLINE_ERROR = "-210";

        /**
         * Deleting failed
         */
        String DELETE_ERROR = "-211";

        /**
         * Conflict while adding a download
         */
        String DOWNLOAD_ADD_CONFLICT = "-212";

        /**
         * Device conflict while adding a download
         */
        String DOWNLOAD_DEVICE_ADD_CONFLICT = "-213";

        /**
         * Renewing the download is not allowed
         */
        String DOWNLOAD_RENEW_NOT_ALLOWED = "-214";

        /**
         * Video conflict while adding a download
         */
        String DOWNLOAD_VIDEO_ADD_CONFLICT = "-215";

        /**
         * Only a Wifi network is allowed
         */
        String ONLY_WIFI_NETWORK_ALLOWED = "-116";

        /**
         * Paused because downloads are only allowed on a Wifi network
         */
        String PAUSED_DUE_TO_WIFI_ONLY = "-117";

    }

}
