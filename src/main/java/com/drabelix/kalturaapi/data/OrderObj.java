/*
 * Gson-serialized sort spec made of a value, a direction and an order-by field, built from a value
 * and an order-by string such as one of the constants below.
 */
package com.drabelix.kalturaapi.data;

import com.google.gson.annotations.SerializedName;

public class OrderObj {

    public static final String ORDER_BY_ID = "ID";
    public static final String ORDER_VALUE_CHANNEL = "Channel number";
    public static final String ORDER_VALUE_DEFAULT = "";
    public static final String ORDER_BY_META = "META";

    @SerializedName("m_sOrderValue")
    private String orderValue;
    /**
     * Direction is always ASC, because nothing here changes it.
     */
    @SerializedName("m_eOrderDir")
    private String orderDir = "ASC";
    @SerializedName("m_eOrderBy")
    private String orderBy;

    public OrderObj(String orderValue, String orderBy) {

        this.orderValue = orderValue;
        this.orderBy = orderBy;
    }
}
