/*
 * Maps numeric login result codes to named constants and back. Each constant stores its code in
 * value, and a static table built once from every constant lets from() turn a received integer
 * into its constant.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import java.util.HashMap;
import java.util.Map;

public enum LoginStatus {
    OK(0),
    USER_EXISTS(1),
    USER_DOES_NOT_EXISTS(2),
    WRONG_PASS_OR_USER(3),
    INSIDE_LOCK_TIME(4),
    NOT_IMPLEMENTED_YET(5),
    USER_NOT_ACTIVATED(6),
    USER_ALREADY_LOGGED_IN(7),
    USER_DOUBLE_LOGIN(8),
    SESSION_LOGGED_OUT(9),
    DEVICE_NOT_REGISTERED(10),
    ERROR_SENDING_EMAIL(11),
    USER_EMAIL_ALREADY_EXISTS(12),
    ERROR_UPDATING_TYPE(13),
    USER_TYPE_NOT_EXISTS(14),
    USER_NOT_MASTER_APROVED(15),
    ERROR_ON_INIT_USER(16),
    ERROR_ON_SAVE_USER(17),
    USER_NOT_IN_DOMAIN(18),
    TOKEN_NOT_FOUND(19),
    USER_ALREADY_MASTER_APPROVED(20),
    USER_WITH_NO_DOMAIN(21);

    public final int value;
    private static final Map<Integer, LoginStatus> map = new HashMap<Integer, LoginStatus>();

    static {
        for (LoginStatus status : LoginStatus.values()) {
            map.put(status.value, status);
        }
    }

    LoginStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for any integer that no constant holds, so callers must check the result before
     * switching on it.
     */
    public static LoginStatus from(int integer) {
        return map.get(integer);
    }
}
