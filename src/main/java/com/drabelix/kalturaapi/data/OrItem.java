/*
 * Pairs a constructor-given value with the fixed key "Series Name".
 */
package com.drabelix.kalturaapi.data;

public class OrItem {

    private String m_sKey = "Series Name";
    private String m_sValue;

    public OrItem(String m_sValue) {
        this.m_sValue = m_sValue;
    }
}
