/*
 * Holds a single accessible flag, which defaults to false and has no accessors.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSApplicationFeature {

    private boolean accessible;
}
