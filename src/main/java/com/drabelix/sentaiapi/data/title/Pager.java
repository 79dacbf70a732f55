package com.drabelix.sentaiapi.data.title;

import com.google.gson.annotations.SerializedName;

/**
 * Page of a listing: its number (from 1) and its size.
 */
public class Pager {
    /**
     * Left unset, number and size go out as 0, and page numbers start at 1.
     */
    @SerializedName("Number")
    private int number;
    @SerializedName("Size")
    private int size;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
