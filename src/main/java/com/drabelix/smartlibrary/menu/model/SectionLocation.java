/*
 * Lists the three menu regions an entry can be placed in.
 */
package com.drabelix.smartlibrary.menu.model;

public enum SectionLocation
{
    TOP,
    MIDDLE,
    BOTTOM
}
