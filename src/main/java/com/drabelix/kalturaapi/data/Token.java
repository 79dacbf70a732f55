/*
 * Holds a key with a long validity value, with no accessors.
 */
package com.drabelix.kalturaapi.data;

public class Token {

    private String key;
    private long valid;

}
